/*
 * Runs a lock-style screen that appears over the keyguard, shows the current time and date over a
 * background chosen in preferences, and finishes only after a two-step unlock. First the user must
 * tap the one of eight buttons whose fixed position matches the stored blood-group index; that
 * hides the button row and shows the fingerprint button. Holding that button starts a beep, a
 * moving scan bar and a fade on the lock image. If the hold lasts until the fade ends, a granted
 * sound plays and the activity finishes; lifting earlier plays a denied sound and resets the
 * prompt. A background thread takes a short wake lock every second. The JPEG camera callback
 * decodes, rotates and scales a photo into the background, sharing static bitmaps and the
 * sharewidth/shareheight fields with the helper methods.
 */
package informative.world.blood.group.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class PreView extends Activity {

	LinearLayout animatorbar, l4;
	private ImageView lock;
	Button btn_finger;
	Typeface face;
	int timecount = 0, blood_group_position;
	// maxRounds is the repeat count for the fingerprint fade; onCreate replaces it with the stored
	// "maxscan" value, so a longer setting means a longer hold.
	static int maxRounds = 1, rounds = 150, maxcountscan = 200;

	private TextView txtDate, tv_hiddentext, txtpm;
	private TextView txtTime;
	private Boolean touched;
	// Static, so these bitmaps are shared by every instance of the activity and outlive any one of
	// them.
	static Bitmap decodedBitmap, backgroundBitmap, correctBitmap,
			pendingBitmap, mapBitmap;
	MediaPlayer fingerscan, accessdenied, acessgranted;
	int hight1;
	private String formattedDate;
	private String formattedTime;
	private String formtedpm;
	Animation mAnimation;
	private static final int CAMERA_PIC_REQUEST = 2500;
	ImageButton alter;
	Camera camera;
	Bitmap captureBitmap;
	String SCREENSHOTS_LOCATIONS;
	String backset;
	String galbackpath;
	Boolean checkback, lockscreen, lockscreentype, soundenable;
	WallpaperManager wallpaperManager;
	int sharewidth, shareheight, screenHeight,screenWidth;
	Drawable wallpaperDrawable;
	Context mContext;
	RelativeLayout backg, camraimage;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	PowerManager.WakeLock wakeLock;

	SharedPreferences share;

	boolean startAct = true;

	Thread myThread = null;

	Boolean isOpenSelfApplication = false;

	BroadcastReceiver mReceiver = new LockScreen_MainReceiver();

	// The granted and denied players free themselves once their sound has played.
	MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};

	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
		}
	};

	Camera.PictureCallback myPictureCallback_RAW = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};

	// Rotates the captured JPEG and uses it as the screen background
	Camera.PictureCallback myPictureCallback_JPG = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// The first decode reads only the bounds, so getShareAspectRatio can size the target
			// before getResizedOriginalBitmap decodes the pixels.
			if (data != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(new ByteArrayInputStream(data),
						null, options);
				int width = options.outWidth;
				int height = options.outHeight;
				System.out.println("LocalOptions:" + width);
				System.out.println("LocalOptions:" + height);
				getShareAspectRatio(width, height);
				decodedBitmap = getResizedOriginalBitmap(data, sharewidth,
						shareheight);
				// The background is copied from decodedBitmap, the static field that
				// getResizedOriginalBitmap overwrites with each decode.
				backgroundBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0,
						decodedBitmap.getWidth(), decodedBitmap.getHeight());
				BitmapDrawable drawable = new BitmapDrawable(getResources(),
						backgroundBitmap);
				backg.setBackground(drawable);
			}
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear over the keyguard instead of behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN); 


		// The inner if is the whole body of the outer one; finish only schedules the close, so the
		// rest of onCreate still runs after a kill request.
		if (getIntent() != null && getIntent().hasExtra("kill"))

			if (getIntent().getExtras().getInt("kill") == 1) {

				this.finish();
			}

		wallpaperManager = WallpaperManager.getInstance(this);
		wallpaperDrawable = wallpaperManager.getFastDrawable();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		setContentView(R.layout.privew);
		// viewcontent must run after setContentView, so the views exist, and after screenHeight is
		// read, because it sizes the fingerprint button from it.
		viewcontent();

		pref = getSharedPreferences("ProgressSet",
				Context.MODE_MULTI_PROCESS);

		editor = pref.edit();
		// Missing keys fall back to one fade repeat, no lock flag and sound off.
		maxRounds = pref.getInt("maxscan", 1);
		lockscreen = pref.getBoolean("lock", false);
		soundenable = pref.getBoolean("soundenable", false);
		Log.d("check sound" + soundenable, "");

		l4 = (LinearLayout) findViewById(R.id.l4);
		touched = false;
		face = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Calendar c = Calendar.getInstance();
		// "hh" is the 12-hour clock, so the AM/PM marker from "aaa" is shown separately in txtpm.
		SimpleDateFormat df = new SimpleDateFormat("hh:mm");
		SimpleDateFormat df1 = new SimpleDateFormat("aaa");
		formattedDate = new SimpleDateFormat("EEEEEEEEE, dd MMMMMMMMMMMM")
				.format(c.getTime());
		formattedTime = df.format(c.getTime());
		formtedpm = df1.format(c.getTime());

		txtDate.setText(formattedDate);
		txtDate.setTextSize(25);
		txtDate.setTextColor(Color.WHITE);
		tv_hiddentext.setTextSize(20);
		tv_hiddentext.setTypeface(face);
	

		txtTime.setText(formattedTime);
		txtTime.setTextSize(60);
		txtTime.setTypeface(face);
		txtTime.setTextColor(Color.WHITE);

		txtDate.setTypeface(face);
		txtpm.setTypeface(face);
		txtpm.setText(formtedpm);

		// The bar slides down a third of the screen and back, forever; on a 1920-pixel-high
		// display it travels 640 pixels each second.
		mAnimation = new TranslateAnimation(0, 0, 0, screenHeight / 3);
		mAnimation.setDuration(1000);

		mAnimation.setFillAfter(true);

		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setRepeatMode(Animation.REVERSE);
		animatorbar.setAnimation(mAnimation);

		 // The stored index is compared with each button's fixed position below: btn_opl 0,
		 // btn_oneg 1, btn_apl 2, btn_aneg 3, btn_bpl 4, btn_bneg 5, btn_abpl 6, btn_abneg 7.
		 blood_group_position = FirstActivity.getBloodGroup(
				AppHelper.blood_key, PreView.this);

		Button btn_opl = (Button) findViewById(R.id.oplus);
		Button btn_oneg = (Button) findViewById(R.id.onegative);
		Button btn_apl = (Button) findViewById(R.id.aplus);
		Button btn_aneg = (Button) findViewById(R.id.agative);
		Button btn_bneg = (Button) findViewById(R.id.bgative);
		Button btn_bpl = (Button) findViewById(R.id.bplus);
		Button btn_abpl = (Button) findViewById(R.id.abplus);
		Button btn_abneg = (Button) findViewById(R.id.abgative);
		Button camerabtn = (Button) findViewById(R.id.camera);

		backg = (RelativeLayout) findViewById(R.id.backgroundimage);
		 camraimage = (RelativeLayout) findViewById(R.id.relative);

		share = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		backset = share.getString("img", "");
		checkback = share.getBoolean("getwall", true);
		galbackpath = share.getString("backstorepath", "");
		
		
		// With "getwall" true (the default), a bundled drawable is chosen by the "img" key, and
		// any other value, including an empty one, gives s1; otherwise the image stored at
		// "backstorepath" is used.
		if (checkback){
		if (backset.equals("one")) {
			backg.setBackgroundResource(R.drawable.s1);
		} else if (backset.equals("two")) {
			backg.setBackgroundResource(R.drawable.s2);

		} else if (backset.equals("three")) {
			backg.setBackgroundResource(R.drawable.s3);
		} else if (backset.equals("four")) {
			backg.setBackgroundResource(R.drawable.s4);
		} else if (backset.equals("five")) {
			backg.setBackgroundResource(R.drawable.s5);
		}  else {
			backg.setBackgroundResource(R.drawable.s1);
		}
		}else if(!checkback){
			
			Bitmap bitback= BitmapFactory.decodeFile(galbackpath);
			Drawable backbitdr = new BitmapDrawable(getResources(), bitback);
			backg.setBackground(backbitdr);		}

		
		// A tap on a button whose position does not match the stored index does nothing, so the
		// row stays visible and the fingerprint button stays hidden.
		btn_opl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (blood_group_position == 0) {
					btn_finger.setVisibility(View.VISIBLE);
					l4.setVisibility(View.GONE);
				}
			}
		});

		btn_oneg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blood_group_position == 1) {
					btn_finger.setVisibility(View.VISIBLE);
					l4.setVisibility(View.GONE);
				}
			}
		});

		btn_apl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blood_group_position == 2) {
					btn_finger.setVisibility(View.VISIBLE);
					l4.setVisibility(View.GONE);
				}
			}
		});

		btn_aneg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blood_group_position == 3) {
					btn_finger.setVisibility(View.VISIBLE);
					l4.setVisibility(View.GONE);
				}
			}
		});
		btn_bpl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blood_group_position == 4) {
					btn_finger.setVisibility(View.VISIBLE);
					l4.setVisibility(View.GONE);
				}
			}
		});
		btn_bneg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blood_group_position == 5) {
					btn_finger.setVisibility(View.VISIBLE);
					l4.setVisibility(View.GONE);
				}
			}
		});
		btn_abpl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blood_group_position == 6) {
					btn_finger.setVisibility(View.VISIBLE);
					l4.setVisibility(View.GONE);
				}
			}
		});
		btn_abneg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blood_group_position == 7) {
					btn_finger.setVisibility(View.VISIBLE);
					l4.setVisibility(View.GONE);
				}
			}
		});
		// The capture intent is launched with startActivity, so no photo comes back to this
		// activity.
		camerabtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivity(cameraIntent);

			}
		});

		btn_finger.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)

			{
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// ACTION_DOWN restarts the whole scan: timecount is cleared, the bar shows and
					// a new fade begins.
					animatorbar.setVisibility(View.VISIBLE);
					animatorbar.startAnimation(mAnimation);

					timecount = 0;
					tv_hiddentext.setText("Scanning....");

					btn_finger.setBackgroundResource(R.drawable.finger);
					AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f,
							0.00f);
					fadeAnimation.setDuration(1000);
					fadeAnimation.setFillAfter(true);
					// The fade plays repeatCount + 1 times at 1000 ms each; with maxRounds 1 the
					// finger must stay down for 2 seconds before onAnimationEnd runs.
					fadeAnimation.setRepeatCount(maxRounds);
					tv_hiddentext.setTextColor(Color.WHITE);

					// Restores full opacity (255 of 255) before the new fade starts.
					lock.setAlpha(255);

					lock.startAnimation(fadeAnimation);

					fadeAnimation
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation arg0) {
								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									try {

											if (fingerscan != null) {
												acessgranted = MediaPlayer
														.create(getApplicationContext(),
																R.raw.access_granted);
												acessgranted.setOnCompletionListener(releaseWhenDone);
												acessgranted.start();
												// The beep is stopped but not released here; the
												// Activity is finishing and onDestroy frees it.
												fingerscan.stop();

												lock.clearAnimation();
												PreView.this.finish();

											}

									} catch (Exception ex) {
										// The scan has completed: a granted sound that fails
										// does not keep the screen locked.
										ex.toString();
										PreView.this.finish();
									}

								}

							});
					// Both branches create the beep player, so fingerscan is non-null and the
					// fade's end can still unlock when sound is off; the else branch stops the
					// player at once, so nothing is heard.
					if (soundenable){
						fingerscan = MediaPlayer.create(getApplicationContext(),
								R.raw.beep);

					fingerscan.start();
					fingerscan.setLooping(true);
					}else{
						fingerscan = MediaPlayer.create(getApplicationContext(),
								R.raw.beep);
						
						fingerscan.stop();
						fingerscan.setLooping(true);
					}

				}
					break;
				case MotionEvent.ACTION_UP: {
					// fingerscan goes first: clearAnimation below ends the fade, and the fade's end
					// unlocks while fingerscan is set.
					if (fingerscan != null) {
						fingerscan.stop();
						fingerscan.release();
						fingerscan = null;
					}
					animatorbar.setVisibility(View.GONE);
					animatorbar.clearAnimation();
					btn_finger.setBackgroundResource(R.drawable.finger);
					tv_hiddentext.setText("Place your finger to unlock");
					lock.clearAnimation();
					tv_hiddentext.setTextColor(Color.WHITE);

					// Every release creates a new denied player, which releaseWhenDone frees after
					// it plays.
					accessdenied = MediaPlayer.create(getApplicationContext(),
							R.raw.denied);
					accessdenied.setOnCompletionListener(releaseWhenDone);

					accessdenied.start();

					// Replaces the prompt set a few lines above, so the user sees the red denial
					// text until the next touch.
					tv_hiddentext.setText("Access isDenied");
					tv_hiddentext.setTextColor(Color.RED);
				}
					break;
				}
				// Returning false leaves the event to the button's own touch handling as well.
				return false;
			}
		});
		
		
		// Once a second, wakeDevice runs on the UI thread. Each call takes a 2-second timed wake
		// lock, so the locks overlap while the loop runs. onDestroy interrupts it, which ends the
		// loop.
		myThread = new Thread(new Runnable() {
			public void run() {

				while (!Thread.interrupted())
					try {
						Thread.sleep(1000);
						runOnUiThread(new Runnable() // start actions in UI

						{

							@Override
							public void run() {

								wakeDevice();
							}

						});
					} catch (InterruptedException e) {
						// Thread.sleep clears the interrupt flag when it throws, so setting it
						// again is what lets the while test see the interrupt and stop the loop.
						Thread.currentThread().interrupt();
					}

			}

		});
		myThread.start();
		

	}
	
	

	
	

	private void viewcontent() {
		btn_finger = (Button) findViewById(R.id.fingerButton1);
		// The button is one third of the screen height, which is why screenHeight must be set
		// before this runs.
		btn_finger.setHeight(screenHeight/3);
		tv_hiddentext = (TextView) findViewById(R.id.textView1);
		animatorbar = (LinearLayout) findViewById(R.id.scanningbar);
		lock = (ImageView) findViewById(R.id.lock1);
		txtDate = (TextView) findViewById(R.id.date1);
		txtTime = (TextView) findViewById(R.id.time);
		txtpm = (TextView) findViewById(R.id.textView2);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != wakeLock)
			wakeLock.release();
		
		

	}

	@Override
	protected void onStop() {
		super.onStop();
		
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myThread.interrupt();
		// A hold that unlocked stopped the scan beep but left it to be freed here.
		if (fingerscan != null)
			fingerscan.release();
	
	
	}

	public float scaleHeight = 0, scaleWidth = 0;

	/**
	 * Call when you shot a image
	 * 
	 * @param data
	 *            the captured JPEG bytes.
	 * @param reqWidth
	 *            the requested width.
	 * @param reqHeight
	 *            the requested height.
	 * @return Bitmap - The rotated bitmap.
	 */
	public Bitmap getResizedOriginalBitmap(byte[] data, int reqWidth,
			int reqHeight) {

		// Reads only the dimensions first; the pixels are decoded in a second pass below.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(data), null,
				options);
		int width = options.outWidth;
		int height = options.outHeight;

		int sampleSize = 1;
		Bitmap resultBitmap;

		if (sampleSize == 1) {

			Log.i("in if", "ajsdgasd");

			float ww = (reqWidth / width);
			float hh = (reqHeight / height);

			// Second decode at full size: sample size 1 and no density scaling.
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = sampleSize;
			options.inScaled = false;

			// ARGB_8888 uses 4 bytes per pixel, so a 4000 x 3000 photo takes 48,000,000 bytes
			// before it is rotated.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			decodedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
					data), null, options);

			Matrix matrix = new Matrix();
			// frontcamclick picks between a mirrored result and a plain quarter turn.
			if (frontcamclick) {
				Log.i("inclick", "asdfa");

				matrix.preRotate(90);

				matrix = new Matrix();

				// Mirror horizontally for the front camera
				Matrix mx = new Matrix();
				// This matrix negates x, flipping the image left to right.
				mx.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
				matrix.postConcat(mx);
				// preRotate puts the 270-degree turn before the mirror, so each point is rotated
				// first and then flipped.
				matrix.preRotate(270);
			} else {
				Log.i("not click", "asdfa");

				// Turns the back-camera image 90 degrees clockwise, so a landscape frame becomes
				// portrait.
				matrix.postRotate(90);
			}

			// The final true enables filtering, which smooths pixels during the rotation.
			resultBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0,
					decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix,
					true);

		} else {

			int halfWidth = width / 2;
			int halfHeight = height / 2;
			sampleSize *= 2;
			resultBitmap = decodedBitmap;
		}
		return resultBitmap;
	}

	/**
	 * Set the aspect ratio of shard image size.
	 * 
	 * @param width
	 *            the width of the bitmap which needs to be scaled.
	 * @param height
	 *            the height of the bitmap which needs to be scaled.
	 * @return void.
	 */
	public void getShareAspectRatio(int width, int height) {

		// The longer side becomes 500 and the other keeps the ratio: 4000 x 3000 gives a ratio of
		// about 1.333 and a target of 500 x 375, while 3000 x 4000 gives 375 x 500. A square image
		// takes the else branch and gives 500 x 500.
		float aspectRatio = (float) width / height;
		if (aspectRatio > 1.0f) {
			scaleWidth = 500;
			scaleHeight = scaleWidth / aspectRatio;
		} else {
			scaleHeight = 500;
			scaleWidth = scaleHeight * aspectRatio;
		}
		// Casting to int truncates the result, so 500 / 1.5 = 333.33 becomes 333.
		sharewidth = (int) scaleWidth;
		shareheight = (int) scaleHeight;
	}

	// Used only by getResizedOriginalBitmap to choose the mirrored front-camera rotation; it
	// starts false.
	Boolean frontcamclick = false;


	/**
	 * Disable back button for secure screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled, so the activity stays open; all other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Wake Device by acquire a wakelock and release it
	public void wakeDevice() {
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running but does not itself turn on the screen.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG");
		// The timed acquire releases itself after 2000 ms, so no release call is needed and the
		// lock is not kept in a field.
		wakeLock.acquire(2 * 1000);
	}

}
