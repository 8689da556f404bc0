/*
 * Reads the list of files in DCIM/<app name> on external storage once, in onCreate, and serves it
 * to the grid through an anonymous adapter. Each cell is as tall as a third of the screen width.
 * getView decodes the cell's picture with loadThumbnail every time the cell is shown, with no
 * cache.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * The saved photos: every picture in DCIM/<app name>/, where Create_Frame saves, as a grid of
 * thumbnails.
 */
public class Gridview_For_Save extends Activity {

	File[] saved_files;

	int thumb_size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_for_save);

		File sddir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + getString(R.string.app_name));
		// listFiles gives null when the folder is missing, and the grid then has no items. Every
		// other file in the folder is listed too, in no set order.
		saved_files = sddir.listFiles();
		if (saved_files == null) {
			saved_files = new File[0];
		}
		thumb_size = getResources().getDisplayMetrics().widthPixels / 3;

		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return saved_files.length;
			}

			@Override
			public Object getItem(int position) {
				return saved_files[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell already has its size and crop set, so only a new ImageView gets
				// them.
				ImageView thumb = (ImageView) convertView;
				if (thumb == null) {
					thumb = new ImageView(Gridview_For_Save.this);
					thumb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumb_size));
					thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				thumb.setImageBitmap(loadThumbnail(saved_files[position]));
				return thumb;
			}
		});
	}

	/** Decodes the picture subsampled to about the width of a grid cell. */
	Bitmap loadThumbnail(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		// The first pass reads only the size. For a 4000-pixel-wide photo and 360-pixel cells, 11
		// is asked and the decoder rounds it down to 8. An unreadable file has outWidth -1, which
		// gives 0 here and then 1.
		options.inSampleSize = Math.max(1, options.outWidth / thumb_size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
