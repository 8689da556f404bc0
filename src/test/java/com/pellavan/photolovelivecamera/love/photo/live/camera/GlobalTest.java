/*
 * Checks Global.fastblur on a bitmap with one sharp vertical edge at column 30, in native graphics
 * mode so the pixels are real. Every row is the same, so the column pass leaves the row pass's
 * result as it is.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlobalTest {

	@Test
	public void fastblurAveragesAllChannelsWithinTheRadiusAndLeavesTheInput() {
		// 60x20: left half opaque black, right half half-transparent white.
		Bitmap sharp = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 20; y++) {
				sharp.setPixel(x, y, x < 30 ? Color.BLACK : Color.argb(128, 255, 255, 255));
			}
		}
		Bitmap blur = Global.fastblur(sharp, 5);

		assertEquals(60, blur.getWidth());
		assertEquals(20, blur.getHeight());
		assertEquals(Color.BLACK, sharp.getPixel(29, 10));
		// Farther than the radius from the edge, and at the bitmap's own edges, nothing changes.
		assertEquals(Color.BLACK, blur.getPixel(0, 0));
		assertEquals(Color.BLACK, blur.getPixel(24, 19));
		// At column 59 the window is clipped to 54..59, all white, so the average stays exact.
		assertEquals(Color.argb(128, 255, 255, 255), blur.getPixel(59, 0));
		// Within it, a gradient: at 29, 5 of 11 pixels are white, at 33, 8 of 11.
		int at29 = blur.getPixel(29, 10);
		// Alpha is (6×255 + 5×128)/11, about 197; the delta of 1 covers rounding.
		assertEquals(255 * 6 / 11 + 128 * 5 / 11, Color.alpha(at29), 1);
		assertTrue(Color.red(blur.getPixel(33, 10)) > Color.red(at29));
	}
}
