/*
 * Working replacement for the collage-views library's MultiTouchListener, which no registry
 * serves; own code written from Create_Frame's calls. One finger drags the view, two fingers
 * pinch to scale it.
 */
package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

	private int pointers;
	private float lastX, lastY, lastSpan;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getActionMasked();
		int count = event.getPointerCount();
		// Two fingers only scale the view here, with no limits; the library's listener also
		// rotates and keeps the scale within bounds.
		if (action == MotionEvent.ACTION_MOVE && count == pointers) {
			if (count == 1) {
				view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
				view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
			} else if (lastSpan > 0) {
				float scale = view.getScaleX() * span(view, event) / lastSpan;
				view.setScaleX(scale);
				view.setScaleY(scale);
			}
		}
		// Moves are measured from this event on; after a finger lifts, the next move only sets
		// the start again.
		boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
		pointers = up ? 0 : count;
		lastX = event.getRawX();
		lastY = event.getRawY();
		lastSpan = span(view, event);
		return true;
	}

	/** The distance between the first two fingers in the parent's scale. */
	private float span(View view, MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0;
		}
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.hypot(dx, dy) * view.getScaleX();
	}
}
