/*
 * Keeps two static bitmaps that the frame screen shares between its steps, and a box blur.
 * fastblur copies the pixels into one array, and blurLines averages them along rows and then along
 * columns, each pass writing a fresh array. The result fills a new ARGB_8888 bitmap.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import android.graphics.Bitmap;

/**
 * Bitmaps that the frame screen hands between its steps, and the blur behind the photo.
 */
public class Global {

	/** The framed composition that Done draws from main1 and saves. */
	public static Bitmap bit1;

	/** The captured photo at half the screen's size. */
	public static Bitmap tmpbitmap;

	/**
	 * A new bitmap of the same size in which each pixel, all four channels, is the average of the
	 * pixels within radius of it, first along its row and then along its column; near the edges
	 * only the pixels inside the bitmap count. sentBitmap is left as it was.
	 */
	public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
		int w = sentBitmap.getWidth();
		int h = sentBitmap.getHeight();
		int[] pix = new int[w * h];
		sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);

		// The row pass takes h lines of w pixels that start w apart. The column pass reuses the
		// same code with w lines of h pixels that start 1 apart and whose pixels lie w apart.
		pix = blurLines(pix, h, w, w, 1, radius);
		pix = blurLines(pix, w, h, 1, w, radius);

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages count lines of len pixels each: a line starts lineStep after the one before, and
	 * its pixels lie step apart.
	 */
	private static int[] blurLines(int[] pix, int count, int len, int lineStep, int step, int radius) {
		int[] out = new int[pix.length];
		for (int line = 0; line < count; line++) {
			int start = line * lineStep;
			for (int i = 0; i < len; i++) {
				// The window is clipped at the line's ends: with len 60 and radius 5, i = 2
				// averages pixels 0 to 7, so n is 8.
				int from = Math.max(0, i - radius);
				int to = Math.min(len - 1, i + radius);
				int a = 0, r = 0, g = 0, b = 0;
				for (int j = from; j <= to; j++) {
					int p = pix[start + j * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
				}
				int n = to - from + 1;
				// Adding n/2 first rounds to the nearest value: a sum of 255 over n = 2 gives 128,
				// not 127.
				out[start + i * step] = (a + n / 2) / n << 24 | (r + n / 2) / n << 16
						| (g + n / 2) / n << 8 | (b + n / 2) / n;
			}
		}
		return out;
	}
}
