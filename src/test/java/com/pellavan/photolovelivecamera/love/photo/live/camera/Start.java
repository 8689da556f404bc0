/*
 * Boots the app under Robolectric the way a home screen would. launch() asks the package manager
 * for the launch intent, loads the class that the intent names, drives it through setup and idles
 * the main looper; Select_FrameTest reuses it. start() draws the resulting window into a bitmap
 * and writes it out as a PNG.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here: opens the manifest's launcher activity as Android does and
 * writes a picture of its screen to target/start.png. Run by `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Opens the activity that the manifest names as the launcher, with the intent Android gives it. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The result is null if the manifest declares no launcher activity, and the next line then
		// fails.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// Passing the intent lets getIntent() return what a launcher would send.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();

		View screen = activity.getWindow().getDecorView();
		// setup() has laid the window out; a zero size would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory and needs an existing target folder.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getLocalClassName() + ": target/start.png");
	}
}
