/*
 * Makes the six frame views into buttons. Tapping the i-th (counting from 0) stores i + 1 under
 * frame_position in the default shared preferences, then starts Create_Frame and finishes, so Back
 * from there does not return here.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * The launcher: six frames to choose from. Frame N is stored as frame_position N, from which
 * Create_Frame picks its layout.
 */
@SuppressWarnings("deprecation")
public class Select_Frame extends Activity {

	int[] frame_ids = { R.id.frame_1, R.id.frame_2, R.id.frame_3, R.id.frame_4, R.id.frame_5, R.id.frame_6 };

	SharedPreferences sp_peacock_teck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_frame);

		sp_peacock_teck = PreferenceManager.getDefaultSharedPreferences(Select_Frame.this);

		for (int i = 0; i < frame_ids.length; i++) {
			final int position = i + 1;
			findViewById(frame_ids[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// commit writes before the next screen is started, whereas apply would write
					// in the background.
					sp_peacock_teck.edit().putInt("frame_position", position).commit();

					Intent i = new Intent(Select_Frame.this, Create_Frame.class);
					startActivity(i);
					finish();
				}
			});
		}
	}
}
