/*
 * Robolectric tests of the frame screen Create_Frame and of the saved-photo grid, driven through
 * the real views. The shadow camera PhotoCamera answers takePicture with a fixed red and blue
 * JPEG, and AsyncTasks run at once on the calling thread. Each test opens the screen with open(),
 * which can store a frame number first. It then taps through steps such as capture() and save(),
 * idling the main looper after each one so posted work finishes. Results are read from views, the
 * shadow of the static CamPreview.mCamera, toasts, started intents and files in external storage.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives bitmaps real pixels, which the colour checks need. The Config line
 * makes every Camera use the PhotoCamera shadow.
 */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Create_FrameTest.PhotoCamera.class)
public class Create_FrameTest {

	/** Plays the device: takePicture hands the app's JPEG callback a real photo. */
	@Implements(Camera.class)
	public static class PhotoCamera extends ShadowCamera {
		/**
		 * Static, so setUp resets it before each test.
		 */
		static int taken;

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			taken++;
			// The JPEG callback runs inside takePicture, before performClick returns, and it gets
			// null as its camera.
			jpeg.onPictureTaken(photo(), null);
		}
	}

	/** A landscape 400x300 photo: left half red, right half blue. */
	static byte[] photo() {
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Blue fills the whole bitmap, then the clip limits the red fill to columns 0 to 199. JPEG
		// smears the border slightly, so checks sample pixels away from it.
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(0, 0, 200, 300);
		canvas.drawColor(Color.RED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
		return bytes.toByteArray();
	}

	ActivityController<Create_Frame> controller;
	Create_Frame activity;
	RelativeLayout mLayout;

	@Before
	public void setUp() {
		PhotoCamera.taken = 0;
		// Runnable::run makes background work run inline, so the results posted to the main looper
		// are ready for the next idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	void open(Integer frame) {
		if (frame != null) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putInt("frame_position", frame).commit();
		}
		// setup() runs create, start, resume and visible; idle() then runs work posted meanwhile,
		// such as layout.
		controller = Robolectric.buildActivity(Create_Frame.class).setup();
		idle();
		activity = controller.get();
		mLayout = (RelativeLayout) activity.findViewById(R.id.rl_mlayout);
	}

	static void idle() {
		// With the paused looper, posted messages run only when a test idles the looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void capture() {
		activity.Camera.performClick();
		idle();
	}

	/** Taps Done and checks that the grid of saved photos opens in place of this screen. */
	void save() {
		activity.done.performClick();
		idle();
		// getNextStartedActivity also removes the intent, so a later call sees only newer starts.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gridview_For_Save.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	static File[] saved() {
		// This must be the folder that Gridview_For_Save builds from app_name; no folder means no
		// saved files.
		File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Photo Love Live Camera").listFiles();
		return files == null ? new File[0] : files;
	}

	@Test
	public void frameScreenOpensOnTheStoredFrameOverALivePreview() {
		open(5);
		assertEquals(activity.getColor(R.color.frame5), frameColor(activity));

		View preview = mLayout.getChildAt(0);
		assertTrue(preview instanceof CamPreview);
		// Robolectric creates no real surface, so the test calls each registered callback's
		// surfaceCreated itself and then emits surfaceChanged with the view's size.
		ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf((CamPreview) preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : fake.getCallbacks()) {
			callback.surfaceCreated(fake);
		}
		fake.emitSurfaceChanged(0, preview.getWidth(), preview.getHeight());
		assertTrue(camera().isPreviewing());
		assertEquals(90, camera().getDisplayOrientation());
		assertEquals(fake, camera().getPreviewDisplay());

		// FitToParent: the portrait preview keeps its aspect ratio within rl_mlayout.
		Camera.Size size = CamPreview.mCamera.getParameters().getPreviewSize();
		// Here the width shrinks to keep the ratio, so the height stays that of rl_mlayout; the
		// delta of 1 allows for integer division.
		assertEquals(mLayout.getHeight(), preview.getHeight(), 1);
		assertEquals(preview.getHeight() * size.height / size.width, preview.getWidth(), 1);

		// The stub's loadAd makes the ad ready at once.
		assertTrue(activity.mInterstitialAd.isLoaded());
	}

	@Test
	public void withoutAStoredFrameTheFrameScreenOpensOnFrameOne() {
		// With no stored frame_position, the screen must fall back to frame 1.
		open(null);
		assertEquals(activity.getColor(R.color.frame1), frameColor(activity));
	}

	@Test
	public void captureShowsTheUprightPhotoOverItsBlurInPlaceOfThePreview() {
		open(1);
		capture();
		assertEquals("Just Wait...", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.blurview.getVisibility());
		assertEquals(View.GONE, mLayout.getVisibility());

		// Half the 320x470 screen; turned 90 degrees clockwise, the red left half comes on top.
		Bitmap photo = shown(activity.view_sub);
		assertEquals(160, photo.getWidth());
		assertEquals(235, photo.getHeight());
		// Turned clockwise, the photo's left half lands in rows 0 to about 117, so rows 110 and
		// 125 lie on either side of the border.
		assertColor(Color.RED, photo.getPixel(80, 110));
		assertColor(Color.BLUE, photo.getPixel(80, 125));

		Bitmap blur = shown(activity.blurview);
		assertEquals(235, blur.getHeight());
		// Row 20 lies far inside the red part, so the blur keeps it red; row 110 mixes both
		// colours.
		assertColor(Color.RED, blur.getPixel(80, 20));
		int edge = blur.getPixel(80, 110);
		assertTrue(Color.red(edge) > 60 && Color.blue(edge) > 60);

		// A second tap before a retake takes no picture.
		capture();
		// The count staying 1 shows that the second tap never reached takePicture.
		assertEquals(1, PhotoCamera.taken);
	}

	@Test
	public void retakeReleasesTheCameraAndReArmsTheCapture() {
		open(1);
		// The camera must be read before the retake, which replaces CamPreview.mCamera.
		Camera old = CamPreview.mCamera;
		capture();
		activity.RefreshCamera.performClick();

		assertTrue(shadowOf(old).isReleased());
		assertTrue(mLayout.getChildAt(0) instanceof CamPreview);
		assertFalse(camera().isReleased());
		assertEquals(View.VISIBLE, mLayout.getVisibility());
		assertEquals(View.GONE, activity.blurview.getVisibility());
		// A retake also clears the shown photo.
		assertNull(shown(activity.view_sub));

		capture();
		assertEquals(2, PhotoCamera.taken);
		assertNotNull(shown(activity.view_sub));
	}

	@Test
	public void oneFingerMovesTheCaptionAndTwoScaleThePhoto() {
		open(1);
		capture();
		int[] at = new int[2];
		activity.tv1.getLocationInWindow(at);
		View window = activity.getWindow().getDecorView();
		// The centre of tv1 in window coordinates; dispatching through the decor view lets hit
		// testing deliver the touch to tv1.
		float x = at[0] + activity.tv1.getWidth() / 2f, y = at[1] + activity.tv1.getHeight() / 2f;
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 10, y + 100));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 10, y + 100));
		assertEquals(10, activity.tv1.getTranslationX(), 0.01);
		assertEquals(100, activity.tv1.getTranslationY(), 0.01);

		activity.view_sub.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		// The second finger goes down 20 pixels from the first and moves to 40 pixels away, so the
		// scale becomes 1 × 40 / 20 = 2.
		activity.view_sub.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 50, 70, 50));
		activity.view_sub.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 90, 50));
		assertEquals(2, activity.view_sub.getScaleX(), 0.01);
		assertEquals(2, activity.view_sub.getScaleY(), 0.01);
	}

	@Test
	public void doneBeforeACaptureOnlyAsksForOne() {
		open(1);
		activity.done.performClick();
		idle();
		assertEquals("First Capture Photo on Camera...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, saved().length);
	}

	@Test
	public void doneSavesTheFramedPhotoWithoutTheButtonsAndOpensTheGrid() {
		open(3);
		capture();
		save();

		File[] files = saved();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".jpg"));
		// The first broadcast sent must be the media scan of the new file.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(files[0].getPath(), scan.getData().getPath());

		View main1 = activity.findViewById(R.id.main1);
		Bitmap picture = BitmapFactory.decodeFile(files[0].getPath());
		assertEquals(main1.getWidth(), picture.getWidth());
		assertEquals(main1.getHeight(), picture.getHeight());
		// Column 2 at mid-height lies on the frame's border, which carries frame 3's tint.
		assertColor(activity.getColor(R.color.frame3), picture.getPixel(2, picture.getHeight() / 2));
		int cx = picture.getWidth() / 2, cy = picture.getHeight() / 2;
		// 60 pixels above and below the centre fall on the sharp photo's red and blue halves.
		assertColor(Color.RED, picture.getPixel(cx, cy - 60));
		assertColor(Color.BLUE, picture.getPixel(cx, cy + 60));
		// Beside the sharp photo lies its blur.
		assertColor(Color.RED, picture.getPixel(40, 40));
		assertTrue(activity.mInterstitialAd.isLoaded());
	}

	@Test
	public void aFailedSaveKeepsThePhotoOnScreenAndSaysSo() throws Exception {
		open(1);
		capture();
		// A file where the photo folder belongs makes the write fail.
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		new File(Environment.getExternalStorageDirectory(), "DCIM/Photo Love Live Camera").createNewFile();
		activity.done.performClick();
		idle();
		assertEquals("Photo not saved...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theGridShowsEverySavedPicture() {
		// Storage starts empty in each test; each round saves one more file, and save() finishes
		// that screen.
		for (int n = 1; n <= 2; n++) {
			open(n);
			capture();
			save();
		}
		GridView grid = grid();
		// Both cells fit on the screen, so the grid lays out two children.
		assertEquals(2, grid.getChildCount());
		assertNotNull(shown((ImageView) grid.getChildAt(0)));
		assertNotNull(shown((ImageView) grid.getChildAt(1)));
	}

	@Test
	public void withNothingSavedTheGridIsEmpty() {
		// No photo folder exists here, so listFiles gives null and the adapter counts 0.
		assertEquals(0, grid().getAdapter().getCount());
	}

	GridView grid() {
		// A new grid screen is needed because it lists the folder only in onCreate.
		Gridview_For_Save screen = Robolectric.buildActivity(Gridview_For_Save.class).setup().get();
		idle();
		return (GridView) screen.findViewById(R.id.grid);
	}

	@Test
	public void backOpensFrameSelection() {
		open(1);
		activity.onBackPressed();
		assertEquals(Select_Frame.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingReleasesTheCameraAndComingBackDropsTheCapture() {
		open(1);
		capture();
		Camera old = CamPreview.mCamera;
		// Pausing and stopping must release the camera and empty rl_mlayout.
		controller.pause().stop();
		assertTrue(shadowOf(old).isReleased());
		assertEquals(0, mLayout.getChildCount());

		// Coming back builds a new preview and drops the earlier capture, so Done must ask again.
		controller.restart().start().resume();
		idle();
		assertTrue(mLayout.getChildAt(0) instanceof CamPreview);
		assertFalse(camera().isReleased());
		assertEquals(View.VISIBLE, mLayout.getVisibility());
		assertEquals(View.GONE, activity.blurview.getVisibility());
		assertNull(shown(activity.view_sub));
		activity.done.performClick();
		assertEquals("First Capture Photo on Camera...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClosedInterstitialIsReplacedByANewOne() {
		open(1);
		assertTrue(activity.mInterstitialAd.isLoaded());
		// The stub's show() uses up the ad and calls onAdClosed, so a ready ad afterwards means
		// the screen's listener has loaded a new one.
		activity.mInterstitialAd.show();
		assertTrue(activity.mInterstitialAd.isLoaded());
	}

	static MotionEvent touch(int action, float... xy) {
		// The xy values are read in pairs, one pair per pointer, with ids 0, 1, and so on. Down
		// time and event time are equal, precision is 1 and the other fields are 0.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static Bitmap shown(ImageView view) {
		// Null when the view shows nothing; any drawable it shows must be a BitmapDrawable.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static PhotoCamera camera() {
		// This reads whatever camera is current, so after a retake it is the new one.
		return (PhotoCamera) Shadow.extract(CamPreview.mCamera);
	}

	static int frameColor(Create_Frame activity) {
		RelativeLayout main1 = (RelativeLayout) activity.findViewById(R.id.main1);
		// Reads the tint of main1's topmost child, where the frame colour is expected.
		return main1.getChildAt(main1.getChildCount() - 1).getBackgroundTintList().getDefaultColor();
	}

	static void assertColor(int expected, int actual) {
		// Alpha is ignored and the three RGB differences are summed. For 0xFFFF0000 against
		// 0xFFF0100A that is 15 + 16 + 10 = 41, which passes the limit of 60 that JPEG and blur
		// shifts need.
		int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), diff < 60);
	}
}
