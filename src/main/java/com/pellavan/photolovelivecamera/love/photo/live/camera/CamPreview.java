/*
 * Shows the camera's live picture under the frame. The constructor opens the camera into the
 * static mCamera and registers for surface events. surfaceCreated points the camera at the
 * surface, and each surfaceChanged restarts the preview turned 90 degrees. onMeasure sizes the
 * view from the camera's preview size. stop() releases the camera and sets mCamera to null, so a
 * new CamPreview must be built to preview again.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The live camera preview beneath the frame: the camera opens when the view is built and
 * previews on its surface once the surface exists.
 */
@SuppressWarnings("deprecation")
public class CamPreview extends SurfaceView implements SurfaceHolder.Callback {

	public enum LayoutMode {
		/** The largest size within the parent that keeps the preview's aspect ratio. */
		FitToParent
	}

	/**
	 * Static, so other classes and tests reach the open camera without holding the view; each
	 * constructor call overwrites it.
	 */
	public static Camera mCamera;

	private LayoutMode mLayoutMode;

	public CamPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		mLayoutMode = mode;
		mCamera = Camera.open(cameraId);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mCamera.stopPreview();
		// Portrait, as Create_Frame turns back-camera photos by 90 degrees.
		mCamera.setDisplayOrientation(90);
		mCamera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (mLayoutMode == LayoutMode.FitToParent && mCamera != null) {
			// Turned to portrait, the preview's height lies across the view's width.
			Camera.Size size = mCamera.getParameters().getPreviewSize();
			// Compares aspect ratios by cross-multiplying. With a 640x480 preview in a 320x470
			// view, 320×640 is not above 470×480, so the height becomes 320×640/480 = 426.
			if (width * size.width > height * size.height) {
				width = height * size.height / size.width;
			} else {
				height = width * size.width / size.height;
			}
		}
		setMeasuredDimension(width, height);
	}

	/** Stops the preview and releases the camera. */
	public void stop() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
