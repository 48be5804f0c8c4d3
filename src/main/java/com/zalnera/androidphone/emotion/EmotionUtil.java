/*
 * Holds a fixed table from bracketed tokens to emoji strings and applies it. parse() replaces
 * tokens in plain text. parseSpannable() replaces tokens only after a prefix and colours the
 * nickname inside that prefix. The table is filled once in the static block and is only read
 * afterwards.
 */
package com.zalnera.androidphone.emotion;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the emotion tokens of comments, such as "[微笑]", into emoji characters.
 */
public final class EmotionUtil {

    private static final int NICK_COLOR = 0xFF3D8FE0;
    /**
     * Insertion-ordered. Code points above 0xFFFF are stored as surrogate pairs built by
     * Character.toChars.
     */
    private static final Map<String, String> EMOTIONS = new LinkedHashMap<String, String>();

    static {
        put("[微笑]", 0x1F642);
        put("[大笑]", 0x1F604);
        put("[哭]", 0x1F622);
        put("[生气]", 0x1F620);
        put("[惊讶]", 0x1F62E);
        put("[害羞]", 0x1F60A);
        put("[汗]", 0x1F613);
        put("[睡觉]", 0x1F634);
        put("[色]", 0x1F60D);
        put("[调皮]", 0x1F61C);
        put("[酷]", 0x1F60E);
        put("[亲亲]", 0x1F618);
        put("[赞]", 0x1F44D);
        put("[鼓掌]", 0x1F44F);
        put("[玫瑰]", 0x1F339);
        put("[爱心]", 0x2764);
    }

    private EmotionUtil() {
    }

    private static void put(String token, int code) {
        EMOTIONS.put(token, new String(Character.toChars(code)));
    }

    /**
     * The text with every known token replaced by its emoji; unknown tokens are kept.
     */
    public static CharSequence parse(String text) {
        if (text == null) {
            return "";
        }
        // With no '[' there can be no token, so the input string itself is returned.
        if (text.indexOf('[') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '[') {
                // A token runs to the first ']' after it. "[a[微笑]" looks up the whole span and
                // misses, so '[' is emitted and scanning resumes at 'a', and the inner token is
                // still found.
                int end = text.indexOf(']', i);
                if (end > i) {
                    String emoji = EMOTIONS.get(text.substring(i, end + 1));
                    if (emoji != null) {
                        sb.append(emoji);
                        i = end + 1;
                        continue;
                    }
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /**
     * Replaces the tokens from contentStart on; the part before it (names) is kept as is. When
     * nickStart is not -1, a "回复name" segment starts there and the name is coloured.
     */
    public static CharSequence parseSpannable(Context context, String text, int contentStart, int nickStart) {
        if (text == null) {
            return "";
        }
        // contentStart is clamped into 0..length, so negative or oversized values do not throw.
        int start = Math.max(0, Math.min(contentStart, text.length()));
        String prefix = text.substring(0, start);
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
        builder.append(parse(text.substring(start)));
        if (nickStart >= 0 && nickStart < prefix.length()) {
            // For example, with prefix "回复abc: " and nickStart 0, the name starts two characters
            // in and the trailing ": " is trimmed, so only "abc" is coloured.
            int nameStart = prefix.startsWith("回复", nickStart) ? nickStart + 2 : nickStart;
            int nameEnd = prefix.length();
            // The name ends before the ":" or ": " that follows it.
            while (nameEnd > nameStart && (prefix.charAt(nameEnd - 1) == ' ' || prefix.charAt(nameEnd - 1) == ':')) {
                nameEnd--;
            }
            if (nameEnd > nameStart) {
                builder.setSpan(new ForegroundColorSpan(NICK_COLOR), nameStart, nameEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
