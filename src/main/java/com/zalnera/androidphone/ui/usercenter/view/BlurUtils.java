/*
 * Blurs a bitmap by copying its ARGB pixels into an array and running a separable box blur three
 * times. Each round is a horizontal pass into a scratch array, then a vertical pass back. Every
 * pass averages a window of 2r+1 pixels using a running sum per channel, so the cost does not grow
 * with the radius.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊: 三次盒式模糊(近似高斯), 返回新位图, 原图不变
 */
public final class BlurUtils {

	private BlurUtils() {
	}

	public static Bitmap blur(Context context, Bitmap source, int radius) {
		if (source == null) {
			return null;
		}
		if (radius < 1) {
			// A radius below 1 returns the input bitmap itself, not a copy.
			return source;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		// Two int arrays of width times height are held at once, which is 8 bytes per pixel.
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		// After each pair of passes the result is back in pixels, which the output bitmap reads.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, temp, w, h, radius, true);
			boxBlur(temp, pixels, w, h, radius, false);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * 一维滑动窗口平均, horizontal 决定沿行还是沿列; 边缘按最近像素延伸
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		// For example, r 2 averages 5 pixels.
		int window = r * 2 + 1;
		for (int line = 0; line < lines; line++) {
			long sa = 0, sr = 0, sg = 0, sb = 0;
			// Seeds the window for position 0; offsets below zero are clamped to the first pixel,
			// so the edge pixel is counted several times.
			for (int i = -r; i <= r; i++) {
				int p = in[index(line, clamp(i, length), w, horizontal)];
				sa += (p >>> 24) & 0xff;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				// Integer division truncates each channel's average.
				out[index(line, i, w, horizontal)] = ((int) (sa / window) << 24) | ((int) (sr / window) << 16)
						| ((int) (sg / window) << 8) | (int) (sb / window);
				// Slides the window by one: it drops the pixel at i-r and adds the one at i+r+1,
				// both clamped to the line.
				int pOut = in[index(line, clamp(i - r, length), w, horizontal)];
				int pIn = in[index(line, clamp(i + r + 1, length), w, horizontal)];
				sa += ((pIn >>> 24) & 0xff) - ((pOut >>> 24) & 0xff);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		// Horizontal lines are rows; vertical lines are columns, where line is x and i is y.
		return horizontal ? line * w + i : i * w + line;
	}
}
