/*
 * Launches the app with the manifest's launcher intent through Start.launch, taps the fourth
 * frame, and checks that 4 is stored under frame_position and that Create_Frame opens in place of
 * the launcher.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class Select_FrameTest {

	@Test
	public void theLauncherStoresTheTappedFrameAndOpensTheFrameScreen() throws Exception {
		Activity select = Start.launch();

		select.findViewById(R.id.frame_4).performClick();
		// The default of 0 makes a missing value fail the check.
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(select).getInt("frame_position", 0));
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(Create_Frame.class.getName(), next.getComponent().getClassName());
		assertTrue(select.isFinishing());
	}
}
