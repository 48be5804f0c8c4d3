/*
 * Makes drawables for the 80 code points U+1F600 to U+1F64F by painting each character into a
 * square bitmap. init records the screen density, which scales both sizes: 28 dp for panel emojis
 * and 20 dp inline. Without init the density stays 1, so sizes are taken as raw pixels.
 * getEmojiSize and getEmojiCode map a panel index to a code point, and ensure lays an ImageSpan
 * over every such code point in a text.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

/**
 * The built-in emoji set: the Unicode emoticons U+1F600 to U+1F64F. Each emoji is drawn from its
 * character into a bitmap, so no image resources are needed.
 */
public final class Emoji {

    private static final int FIRST_CODE = 0x1F600;
    private static final int LAST_CODE = 0x1F64F;
    private static final int SIZE_DIP = 28;
    private static final int INLINE_SIZE_DIP = 20;

    /**
     * Stays 1 until init runs; on a 3.0 screen that is 28 px instead of 84 px for a panel emoji.
     */
    private static float density = 1f;

    private Emoji() {
    }

    public static void init(Context context) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
    }

    public static int getEmojiSize() {
        // The range is inclusive: 0x1F64F − 0x1F600 + 1 = 80.
        return LAST_CODE - FIRST_CODE + 1;
    }

    public static int getEmojiCode(int index) {
        // No bounds check: index 0 gives 0x1F600 and index 79 gives 0x1F64F, so callers keep index
        // in 0..getEmojiSize()-1.
        return FIRST_CODE + index;
    }

    public static Drawable getEmojiDrawable(Context context, int index) {
        if (index < 0 || index >= getEmojiSize()) {
            return null;
        }
        // Rounds dp to px, for example 28 dp at density 2.0 gives 56 + 0.5, truncated to 56.
        return createDrawable(context, getEmojiCode(index), (int) (SIZE_DIP * density + 0.5f));
    }

    /**
     * True when the text holds at least one emoji of this set.
     */
    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Steps by code point, because every emoji in this range is a surrogate pair of two chars;
        // a char-by-char check would never match.
        for (int i = 0; i < text.length(); ) {
            int code = text.codePointAt(i);
            if (isEmojiCode(code)) {
                return true;
            }
            i += Character.charCount(code);
        }
        return false;
    }

    /**
     * The text with each emoji of this set shown as its image; the characters stay in place so
     * the length is unchanged.
     */
    public static CharSequence ensure(Context context, String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        int size = (int) (INLINE_SIZE_DIP * density + 0.5f);
        for (int i = 0; i < text.length(); ) {
            int code = text.codePointAt(i);
            int length = Character.charCount(code);
            if (isEmojiCode(code)) {
                Drawable drawable = createDrawable(context, code, size);
                // The span covers both chars of the pair (length 2), so the image stands for the
                // whole emoji and the text length is unchanged.
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, i + length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
        return spannable;
    }

    private static boolean isEmojiCode(int code) {
        return code >= FIRST_CODE && code <= LAST_CODE;
    }

    private static Drawable createDrawable(Context context, int code, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The glyph is 80% of the bitmap side, for example 44.8 px in a 56 px bitmap.
        paint.setTextSize(size * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean from the middle puts
        // the glyph's vertical centre at size / 2.
        float baseline = size / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(new String(Character.toChars(code)), size / 2f, baseline, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // ImageSpan sizes itself from the drawable's bounds, so without this call the emoji would
        // take no space.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
