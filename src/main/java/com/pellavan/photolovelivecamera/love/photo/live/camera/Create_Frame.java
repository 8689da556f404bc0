/*
 * Runs a camera screen that puts a live preview inside one of six frame layouts, takes a photo,
 * and shows it sharp over a blurred copy of itself. The chosen frame index comes from shared
 * preferences, and the preview is built in onResume and torn down in onPause and on refresh. A
 * JPEG shot is decoded, rotated and shrunk into Global.tmpbitmap, then blurred off the UI thread
 * by asyncall1. Done snapshots the whole frame layout into Global.bit1 through asyncall, which
 * writes a JPEG and opens the saved-photos grid. The camclick flag ties capture, refresh and done
 * together.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class Create_Frame extends Activity {

	ImageView Camera, view_sub, done,RefreshCamera,blurview;
	Bitmap capture_bmp;
	TextView tv1;
	Bitmap gallerybitmap;
	InterstitialAd mInterstitialAd;
	public Integer[] frame_array;
	SharedPreferences sp_peacock_teck;
	ProgressDialog  pdLoading;

	/**
	 * screenWidth and screenHeight are full display pixels; the captured photo is shrunk to half
	 * of each, and sharewidth and shareheight hold the 500-pixel-bounded size from
	 * getShareAspectRatio.
	 */
	int screenWidth, screenHeight, sharewidth, shareheight;
	
	/**
	 * True means the screen is ready to capture; a shot sets it false, and done only saves while
	 * it is false, so a photo must exist before saving.
	 */
	Boolean camclick=true;

	/**
	 * Holds the live camera view; onResume creates it and onPause and refresh stop it and drop it,
	 * so it is non-null only while the activity is resumed.
	 */
	private CamPreview mPreview;
	private RelativeLayout mLayout;
	private File mFileTemp;


	RelativeLayout rlout_full_img;

	private static Context context;

	int position;

	@SuppressLint({ "ClickableViewAccessibility", "CutPasteId", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sp_peacock_teck=PreferenceManager.getDefaultSharedPreferences(Create_Frame.this);
		
		// The stored frame position defaults to 1 when nothing has been saved yet.
		int sp_frame_pos=sp_peacock_teck.getInt("frame_position", 1);
		
		// Values 1 to 6 pick a layout; any other value sets no content view, and the findViewById
		// lookups below then return null.
		if (sp_frame_pos==1) {
			setContentView(R.layout.frame1);
			
		}else if (sp_frame_pos==2) {
			setContentView(R.layout.frame2);
			
		}else if (sp_frame_pos==3) {
			setContentView(R.layout.frame3);
			
		}else if (sp_frame_pos==4) {
			setContentView(R.layout.frame4);
			
		}else if (sp_frame_pos==5) {
			setContentView(R.layout.frame5);
			
		}else if (sp_frame_pos==6) {
			setContentView(R.layout.frame6);
			
		}	
		
		// The ad is loaded now so it can be ready when a save finishes; closing it starts loading
		// the next one.
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();

		Camera = (ImageView) findViewById(R.id.Camera);
		RefreshCamera= (ImageView) findViewById(R.id.RefreshCamera);
		
		mLayout = (RelativeLayout) findViewById(R.id.rl_mlayout);

		// Chooses external storage when it is mounted, otherwise the app's private files
		// directory.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),"temp_photo.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}

		// Reads the real display size, which later bounds the captured image to half the screen in
		// each direction.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels; // will put screenwidth in a int.
		screenHeight = metrics.heightPixels; // will put screenheight in a int.

		view_sub = (ImageView) findViewById(R.id.view_sub);
		blurview = (ImageView) findViewById(R.id.blurview);

		tv1 = (TextView) findViewById(R.id.tv1);
		
		done = (ImageView) findViewById(R.id.done);
		
		tv1.setOnTouchListener(new MultiTouchListener());
		
		view_sub.setOnTouchListener(new MultiTouchListener());
		
		rlout_full_img = (RelativeLayout) findViewById(R.id.main1);
		
		// Refresh drops the current preview and builds a new one, returning the screen to the same
		// state as onRestart, so a fresh photo can be taken.
		RefreshCamera.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				// Re-arms capture so the camera button works again.
				camclick=true;
				
				// releases the camera object before a new preview is created
				mPreview.stop();// dont forget to release the camera view
								// object!
				mLayout.removeView(mPreview);// remove the layout and the
												// object within
				mPreview = null;// make sure it is no longer possible to
								// access it
				
				
				blurview.setVisibility(View.GONE);
				mLayout.setVisibility(View.VISIBLE);
				view_sub.setImageBitmap(null);
				
				// Index 0 puts the new preview beneath mLayout's other children, matching the one
				// added in onResume.
				mPreview = new CamPreview(Create_Frame.this, 0,CamPreview.LayoutMode.FitToParent);
				RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				mLayout.addView(mPreview, 0, previewLayoutParams);
				
			}
		});

		
		Camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Only the first tap after a reset takes a picture through the static
				// CamPreview.mCamera; later taps only show the waiting toast until refresh or
				// restart.
				if(camclick){
				
				Toast.makeText(Create_Frame.this, "Just Wait...",	Toast.LENGTH_SHORT).show();
			
				
				// get an image from the camera
				CamPreview.mCamera.takePicture(myShutterCallback,myPictureCallback_RAW, myPictureCallback_JPG);
				
				// Cleared right after the request, so a tap before the JPEG callback arrives
				// cannot start a second capture.
				camclick=false;
				}else {
					Toast.makeText(Create_Frame.this, "Just Wait...",
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// camclick is false only after a capture, so this saves only once a photo has been
				// taken.
				if(!camclick){
					
					new asyncall(1).execute();
					
				}else {
					
					Toast.makeText(Create_Frame.this,"First Capture Photo on Camera...",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}

	
	/**
	 * Draws the view at its current laid-out size; a view with zero width or height makes
	 * Bitmap.createBitmap throw IllegalArgumentException.
	 */
	public Bitmap viewToBitmap( View view )
		{
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas( bitmap );
		view.draw(canvas);
	     return bitmap;
		}
	 
	 /**
	  * A view with no measured height is first measured and laid out at the origin so it has a
	  * size to draw at; otherwise it is redrawn at its current bounds.
	  */
	 public static Bitmap loadBitmapFromView(View v) {  
		 Bitmap b;
		    if (v.getMeasuredHeight() <= 0) {
		        v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		         b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		        Canvas c = new Canvas(b);
		        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		        v.draw(c);
		    }
		    else{
		         b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		        Canvas c = new Canvas(b);
		        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		        v.draw(c);
		    }

		    return b;
		}
	
	
	/**
	 * Renders the framed composition into Global.bit1 and writes it under DCIM/<app name>/, then
	 * opens the saved-photos grid; a failed write keeps this screen and says so.
	 */
	public class asyncall extends AsyncTask<Void, Void, Void> {

		int chk_eff;
		/**
		 * Set only after the JPEG bytes are written, so any IOException leaves it false and
		 * onPostExecute shows the failure toast.
		 */
		boolean saved;
		
		public asyncall(int intstart) {
			chk_eff = intstart;
		}
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The snapshot is taken here because onPreExecute runs on the UI thread, where views
			// may be drawn; doInBackground only compresses and writes it.
			Global.bit1=viewToBitmap(rlout_full_img);
			pdLoading = new ProgressDialog(Create_Frame.this);
    		pdLoading.setMessage("\tSaving Photo...");
    		pdLoading.setIndeterminate(true);
    		pdLoading.setCancelable(false);
    		pdLoading.show();
			

		}

		@SuppressLint({"ClickableViewAccessibility","CutPasteId"})
		@Override
		protected Void doInBackground(Void... params) {
			
				// A random UUID gives each saved photo a distinct file name.
				fileName=UUID.randomUUID().toString();

				 int w = Global.bit1.getWidth();
			     int h = Global.bit1.getHeight();
				 // Scales to its own width and height, so the pixel size stays the same.
				 Global.bit1 = Bitmap.createScaledBitmap(Global.bit1, w, h, false);
			
				// Photos go to DCIM/<app name>/ on external storage, the same folder SaveImage
				// writes to.
				String SCREENSHOTS_LOCATIONS= Environment.getExternalStorageDirectory().toString() +"/DCIM/"+getApplicationContext().getResources().getString(R.string.app_name)+"/";
				
		        try {
		        	
		            File sddir=new File(SCREENSHOTS_LOCATIONS);
		            if (!sddir.exists()) {
		        		
		        		sddir.mkdirs();
		        	}
	
		            ByteArrayOutputStream bytes = new  ByteArrayOutputStream();
		 
		            // createNewFile does not overwrite an existing file and returns false if one
		            // is there; with a fresh UUID name this is a new file.
		            File f = new File(SCREENSHOTS_LOCATIONS, fileName+".jpg");
		            f.createNewFile();
		            FileOutputStream fo = new FileOutputStream(f,true);
		            try {
		            	// The whole JPEG at quality 50 is built in memory first, then written in
		            	// one call, and the stream is closed in finally even if the write fails.
		            	Global.bit1.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
		            	fo.write(bytes.toByteArray());
		            } finally {
		            	fo.close();
		            }
		            saved=true;
		            // The gallery is asked to scan the file once it holds the photo.
		            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		            Uri contentUri = Uri.fromFile(f);
		            mediaScanIntent.setData(contentUri);
		            sendBroadcast(mediaScanIntent);
		        } 
		        catch (FileNotFoundException e) {
		        	e.printStackTrace();
		        }
		        catch (IOException e) {
		        	e.printStackTrace();
		        }

			return null;
		}


		@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// On a failed write the progress dialog is closed and the user stays on this screen to
			// try again.
			if (!saved) {
				pdLoading.dismiss();
				Toast.makeText(Create_Frame.this,"Photo not saved...",Toast.LENGTH_SHORT).show();
				return;
			}
			try {

					Intent i = new Intent(Create_Frame.this,Gridview_For_Save.class);
					// NEW_TASK together with CLEAR_TASK makes the grid the only activity in a new
					// task, and finish ends this one.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
					// Shows the interstitial if one has loaded; otherwise it only starts a new
					// load.
					showInterstitial();
			
				
				if (pdLoading!=null || pdLoading.isShowing()) {
					pdLoading.dismiss();
				}
			} catch (Exception e) {
			}

		}
	}

	public class asyncall1 extends AsyncTask<Void, Void, Void> {

		int chk_eff;
		Bitmap b;
		
		public asyncall1(int intstart) {
			chk_eff = intstart;
		}
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pdLoading = new ProgressDialog(Create_Frame.this);
    		pdLoading.setMessage("\tLoading Effect...");
    		pdLoading.setIndeterminate(true);
    		pdLoading.setCancelable(false);
    		pdLoading.show();
			
		}

		@SuppressLint({"ClickableViewAccessibility","CutPasteId"})
		@Override
		protected Void doInBackground(Void... params) {
			
			// Blurs with radius 15 on a background thread; the result is kept in b until
			// onPostExecute can touch views on the UI thread.
			b=Global.fastblur(Global.tmpbitmap, 15);
			
			return null;
		}


		@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The sharp photo goes on top in view_sub and the blurred copy behind it in blurview.
			view_sub.setImageBitmap(Global.tmpbitmap);
			
			blurview.setImageBitmap(b);
			
			
			if (pdLoading!=null || pdLoading.isShowing()) {
				pdLoading.dismiss();
			}

		}
	}

    /**
     * The shutter callback does nothing, but passing it to takePicture lets the device play its
     * shutter sound.
     */
    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {

		}
	};

	/**
	 * Raw data is not used; only the JPEG callback builds the image.
	 */
	Camera.PictureCallback myPictureCallback_RAW = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

		}
	};

	/**
	 * Runs when the JPEG is ready: it builds Global.tmpbitmap, starts the blur, and swaps the live
	 * preview for the captured image.
	 */
	Camera.PictureCallback myPictureCallback_JPG = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			if (data != null) {
					 BitmapFactory.Options localOptions = new  BitmapFactory.Options();
			            // Reading only the bounds gives the JPEG's width and height without
			            // decoding its pixels.
			            localOptions.inJustDecodeBounds = true;
			            BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, localOptions);
			            int imageWidth1 = localOptions.outWidth;
			            int imageHeight1 = localOptions.outHeight;
			            System.out.println("LocalOptions:" + imageWidth1);
			            System.out.println("LocalOptions:" + imageHeight1);
			            // For example, a 4000x3000 JPEG sets sharewidth 500 and shareheight 375,
			            // so the call below gets (int)(500/1.5)=333 and (int)(375/1.5)=250.
			            getShareAspectRatio(imageWidth1, imageHeight1);
			            localBitmap = getResizedOriginalBitmap(data,(int)(sharewidth/1.5),(int)(shareheight/1.5));
			            
			            // The rotated photo is stretched to exactly half the screen in each
			            // direction, e.g. 540x960 on a 1080x1920 display.
			            Global.tmpbitmap =BITMAP_RESIZER(localBitmap,screenWidth/2,screenHeight/2);
			            
			            
			            new asyncall1(1).execute();
			             
			            // The blurred layer is shown and the live preview hidden while asyncall1
			            // is still running.
			            blurview.setVisibility(View.VISIBLE);
			            mLayout.setVisibility(View.GONE);
			   }
				
		}

		
	};
	
		/**
		 * Stretches the bitmap to exactly newWidth x newHeight without keeping its aspect ratio,
		 * drawing centered and scaling about the center with bitmap filtering.
		 */
		public Bitmap BITMAP_RESIZER(Bitmap bitmap,int newWidth,int newHeight) { 
			Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
			// Each ratio is computed on its own; for a 1000x800 source and a 540x960 target,
			// ratioX is 0.54 and ratioY is 1.2.
			float ratioX = newWidth / (float) bitmap.getWidth();
			float ratioY = newHeight / (float) bitmap.getHeight();
			float middleX = newWidth / 2.0f;
			float middleY = newHeight / 2.0f;
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(ratioX, ratioY, middleX, middleY); 
			Canvas canvas = new Canvas(scaledBitmap); 
			canvas.setMatrix(scaleMatrix);
			// With that example the bitmap is drawn at (270-500, 480-400) = (-230, 80), and
			// scaling about (270, 480) maps x from -230..770 onto 0..540, filling the target; an
			// odd source width or height shifts this by half a pixel because of integer division.
			canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2,middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
			return scaledBitmap;
		}
	
	public static Bitmap bm;
	static Bitmap localBitmap;
	static Bitmap map;
	static Bitmap correctBmp;

	static Bitmap bmppp;
	static Bitmap bmp11;
	static Boolean clickonsuiteview = false;

	public static int messageCount;

	 Bitmap ShrinkBitmap() {
		return Global.tmpbitmap;
	}

	public float scaleHeight = 0;
	public float scaleWidth = 0;

	/**
	 * Fits the image inside a 500-pixel box along its longer side; a portrait 3000x4000 gives an
	 * aspect ratio of 0.75, so scaleHeight is 500 and scaleWidth is 375.
	 */
	public void getShareAspectRatio(int width, int height) {
		float aspectRatio = (float) width / height;

		if (aspectRatio > 1) {

			scaleWidth = 500;
			scaleHeight = scaleWidth / aspectRatio;
		} else {

			scaleHeight = 500;
			scaleWidth = scaleHeight * aspectRatio;
		}

		// Casting truncates, so 500/1.6 = 312.5 becomes 312.
		sharewidth = (int) scaleWidth;
		shareheight = (int) scaleHeight;

	}

	String fileName;

	protected int itemList(int position) {

		return 0;

	}

	Boolean frontcamclick=false;

	/**
	 * Decodes the JPEG at full size in ARGB_8888, then applies a rotation, or for the front camera
	 * a mirror plus rotation, building a new filtered bitmap.
	 */
	public Bitmap getResizedOriginalBitmap(byte[] imageBytes1, int width,
			int height) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes1), null, options);

		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;


		int scale = 1;
		Bitmap resultBitmap;
		if(scale == 1){
			
			Log.i("in if", "ajsdgasd");
		// The options object first used for the bounds-only pass is reused, so inJustDecodeBounds
		// must be set back to false before the real decode.
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = scale;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			localBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
					imageBytes1), null, options);
		
		Matrix matrix = new Matrix();
		// frontcamclick selects between the mirrored front-camera transform and a plain rotation
		// for the back camera.
		if(frontcamclick){
			Log.i("inclick", "asdfa");
			matrix.preRotate(90);
    		
			// mirror the front camera image, then rotate it upright
			matrix = new Matrix();  
            Matrix mirrorY = new Matrix();  
            float[] mirrorY_ = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };  
            mirrorY.setValues(mirrorY_);  
            matrix.postConcat(mirrorY);  
            matrix.preRotate(270);
			
		}
		else{
			Log.i("not click", "asdfa");
			
			// A positive angle in Android graphics turns the image clockwise, so landscape sensor
			// data comes out upright.
			matrix.postRotate(90);
			
		}
		
		// The 90-degree turn swaps the dimensions, so a 1600x1200 decode becomes a 1200x1600
		// bitmap.
		resultBitmap = Bitmap.createBitmap(localBitmap, 0, 0, localBitmap.getWidth(), 
		    localBitmap.getHeight(), matrix, true);
		
		}

		else{
			
		imageWidth = imageWidth/2;
		imageHeight = imageHeight/2;
		scale*=2;
		resultBitmap = localBitmap;
		}
		return resultBitmap;
	}

	/**
	 * When half the bitmap's width is within width, it is round-tripped through lossless PNG,
	 * decoded as ARGB_8888, and copied; otherwise the input bitmap is returned as it is.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int width, int height) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		byte[] imageBytes = bytes.toByteArray();

		BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes), null, options);
		
		int i = bm.getWidth();
		int j = bm.getHeight();

		int scale = 1;
		if(i/2 <= width){
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = scale;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		
		Bitmap bitmap1 = BitmapFactory.decodeStream(new ByteArrayInputStream(
					imageBytes), null, options);
	    
		bm = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(),
					bitmap1.getHeight());
		
		

		}

		else{
		i = i/2;
		j = j/2;
		scale*=2;
		}
		return bm;
	}

	/**
	 * Writes Global.bit1 as JPEG quality 40 under the name in fileName, so fileName must be set
	 * first; then opens the grid screen.
	 */
	@SuppressLint("InlinedApi")
	private void SaveImage(String name,int pos,Bitmap bmp) {
		
		String SCREENSHOTS_LOCATIONS= Environment.getExternalStorageDirectory().toString() +"/DCIM/"+getApplicationContext().getResources().getString(R.string.app_name)+"/";
				
        try {
            
        	File sddir=new File(SCREENSHOTS_LOCATIONS);
        	if (!sddir.exists()) {
        		
        		sddir.mkdirs();
        	}
        
	 		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        File f = new File(SCREENSHOTS_LOCATIONS, fileName+".jpg");
	        f.createNewFile();
	        // Opened in append mode, so if the file already existed the new JPEG bytes would go
	        // after its old contents.
	        FileOutputStream fo = new FileOutputStream(f,true);
	        try {
	        	Global.bit1.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
	        	fo.write(bytes.toByteArray());
	        } finally {
	        	fo.close();
	        }
	        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	        Uri contentUri = Uri.fromFile(f);
	        mediaScanIntent.setData(contentUri);
	        sendBroadcast(mediaScanIntent);
        	
        	
        	// Reached only after the file is written and the scan requested; an IOException skips
        	// the toast and the navigation.
        	Toast.makeText(getApplicationContext(), "Image saved", Toast.LENGTH_SHORT).show();
        	
        	
   			Intent i = new Intent(Create_Frame.this,Gridview_For_Save.class);
   			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
   				startActivity(i);
   				finish();
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        
        
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity; the frame chooser is then started as
		// the only activity in a new task.
		super.onBackPressed();

		Intent i = new Intent(Create_Frame.this, Select_Frame.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	@Override
    protected void onResume()
    {
        super.onResume();
        // Create our Preview view and add it to the layout.
        mPreview = new CamPreview(this, 0, CamPreview.LayoutMode.FitToParent);
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // Inserted at index 0 so the preview sits beneath the frame overlays that share mLayout.
        mLayout.addView(mPreview, 0, previewLayoutParams);
    }

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		// The camera is stopped and the view dropped on every pause, so onResume must always build
		// a fresh preview.
		super.onPause();
		
		mPreview.stop();// dont forget to release the camera view
        // object!
        mLayout.removeView(mPreview);// remove the layout and the
                                        // object within
        mPreview = null;// make sure it is no longer possible to
                        // access it
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// onRestart runs before onStart and onResume, so the UI returns to capture mode before
		// onResume adds a new preview.
		camclick=true;
		blurview.setVisibility(View.GONE);
		mLayout.setVisibility(View.VISIBLE);
		view_sub.setImageBitmap(null);
		
	}
	/**
	 * Used after a save; when no ad is ready it starts a load rather than waiting for one.
	 */
	private void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
	    } else {
	    	requestNewInterstitial();
	    }
	  }

	/**
	 * Skips the request when an ad is already loaded, so repeated calls do not replace a ready ad.
	 */
	private void requestNewInterstitial() {
		   if (!mInterstitialAd.isLoaded()) {
		       AdRequest adRequest = new AdRequest.Builder().build();
		       mInterstitialAd.loadAd(adRequest);
		   }
		}
	
}
