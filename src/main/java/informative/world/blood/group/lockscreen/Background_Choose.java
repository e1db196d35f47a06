/*
 * Activity that lets the user choose a background from a six-cell grid and then returns to
 * FirstActivity. Cell 0 opens the system image picker, and cells 1 to 5 store a built-in name
 * ("one" to "five") under "img" with "getwall" set to true. A picked image is decoded and
 * re-encoded as JPEG, and its path is stored under "backstorepath" with "getwall" set to false. An
 * interstitial ad loads when the screen opens and is shown only while adshow is still true.
 * Pressing Home ends the whole process.
 */
package informative.world.blood.group.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import informative.world.blood.group.lockscreen.main.HomeWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Background_Choose extends Activity {
	/**
	 * Value written to "getwall": true for a built-in background, false for an image from the
	 * gallery.
	 */
	boolean check_gal_def;
	Button button1;
	/**
	 * Request code 2, passed to the picker and matched again in onActivityResult.
	 */
	int getpic = 2;
	GridView gridview;
	public static boolean c = true;
	ActionBar actionBar;
	/**
	 * filec is the temp file most recently made by getTempFile; the fallback in imageFromGallery
	 * reads it.
	 */
	File file, filec;
	private InterstitialAd interstitialAd;
	public static String img;

	static int position;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	int pic;
	/**
	 * Cleared by a built-in pick or a back press, so an interstitial that finishes loading after
	 * that is not shown.
	 */
	boolean adshow = true;
	GridView listViewRingtone, grid = null;
	ImageAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_background__choose);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		this.interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
		Toast.makeText(this, "Please wait ad loading..", 100).show();

		AdRequest request = new AdRequest.Builder().build();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Loading is asynchronous, so this can run at any time after loadAd.
				if (adshow) {
					interstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		interstitialAd.loadAd(request);

		// Must be assigned before any grid click, because every click branch edits these
		// preferences.
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		adapter = new ImageAdapter(this, "grid");
		gridview = (GridView) findViewById(R.id.gridviewone);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				pic = pos;

				// Positions match ImageAdapter.images: index 0 is the gallery button, and 1 to 5
				// are s1 to s5.
				if (pos == 0) {

					Intent pickIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					pickIntent.setType("image/*");
					pickIntent.putExtra("return-data", false);
					// getTempUri creates filec here, so filec is set before any picker result
					// arrives.
					pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
					pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					// The result comes back in onActivityResult with request code getpic (2).
					startActivityForResult(Intent.createChooser(pickIntent, "Choose Image"), getpic);
				} else if (pos == 1) {

					adshow = false;
					// For example, tapping cell 1 stores img="one" and getwall=true, then opens
					// FirstActivity.
					img = "one";

					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					// commit writes synchronously, so the values are saved before FirstActivity
					// starts.
					editor.commit();

					final Intent intent = new Intent(Background_Choose.this, FirstActivity.class);
					startActivity(intent);
					finish();
				} else if (pos == 2) {
					adshow = false;

					img = "two";

					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					final Intent intent = new Intent(Background_Choose.this, FirstActivity.class);
					startActivity(intent);
					finish();
				} else if (pos == 3) {
					adshow = false;

					img = "three";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					final Intent intent = new Intent(Background_Choose.this, FirstActivity.class);
					startActivity(intent);
					finish();
				} else if (pos == 4) {
					adshow = false;
					img = "four";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					final Intent intent = new Intent(Background_Choose.this, FirstActivity.class);
					startActivity(intent);
					finish();
				} else if (pos == 5) {
					adshow = false;
					img = "five";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					final Intent intent = new Intent(Background_Choose.this, FirstActivity.class);
					startActivity(intent);
					finish();
				}

			}
		});

		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		// A Home press sends the task back, finishes this activity and kills this app's own
		// process.
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				moveTaskToBack(true);
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();

	}

	/**
	 * Returns a file URI for a new, uniquely named temp file.
	 */
	public Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	private File getTempFile() {
		try {
			// The name is built from the current millis; for example, 12345 gives
			// "Photo12345.jpg".
			final String temp_FILE = "Photo" + String.valueOf(System.currentTimeMillis()) + ".jpg";
			// Hidden ".Image" folder at the root of external storage, created if it is missing.
			final String save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Image";
			final File dir = new File(save_location);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			filec = new File(save_location, temp_FILE);
		} catch (final Exception e) {
			Toast.makeText(this, "file not found", Toast.LENGTH_LONG).show();
		}
		return filec;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// The first branch runs when the picker returned data. The second runs when it returned
		// none. Cancelled results and other request codes do nothing, and this screen stays open.
		if ((requestCode == getpic) && (resultCode == RESULT_OK) && (data != null)) {
			imageFromGallery(resultCode, data);
			Intent intent = new Intent(this, FirstActivity.class);
			startActivity(intent);
			finish();
		}

		else if ((requestCode == getpic) && (resultCode == RESULT_OK)) {
			// With data null, data.getData() throws inside imageFromGallery, so its
			// catch(Exception) branch uses filec instead.
			imageFromGallery(resultCode, data);
			Intent intent = new Intent(this, FirstActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Turns the picked content URI into a file path through a one-column query, then re-encodes
	 * the image and records where it went.
	 */
	private void imageFromGallery(int resultCode, Intent data) {
		try {
			Uri imageUri = data.getData();
			// The DATA column holds the picked image's file path on disk.
			String[] projection = new String[1];
			projection[0] = MediaStore.MediaColumns.DATA;

			Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);

			String filePath;
			try {
				// A null cursor or an empty result throws here or in getString, and control passes
				// to the outer catch(Exception).
				cursor.moveToFirst();

				filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
			} finally {
				cursor.close();
			}

			String backstorepath;

			check_gal_def = false;
			File selectedFile = new File(filePath);

			// A missing file saves nothing, but onActivityResult still opens FirstActivity.
			if (selectedFile.exists()) {

				backstorepath = selectedFile.getAbsolutePath();
				Bitmap bitmap = BitmapFactory.decodeFile(backstorepath);
				// The picked file stays as it is: a copy, re-encoded as JPEG at quality 80, goes
				// into the app's own folder and becomes the background.
				backstorepath = new File(getFilesDir(), "background.jpg").getAbsolutePath();
				FileOutputStream out;
				try {
					out = new FileOutputStream(backstorepath);
					// Quality 80 on the 0 to 100 JPEG scale.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.close();
				} catch (IOException e) {
					e.toString();
				}

				// Records the copy's path, and getwall=false marks the background as a gallery
				// image.
				editor = share.edit();
				editor.putString("backstorepath", backstorepath);
				editor.putBoolean("getwall", check_gal_def);
				editor.commit();

			}

		} catch (OutOfMemoryError ooe) {
			// Decoding a very large image can exhaust memory; in that case only a toast is shown
			// and nothing is saved.
			Toast.makeText(this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();

		} catch (Exception ee) {

			// Fall back to the temp file handed to the picker as output
			String backstorepath;

			check_gal_def = false;
			File selectedFile = filec;

			// This branch re-encodes the temp file in place and stores the temp file's own path,
			// not background.jpg.
			if (selectedFile.exists()) {

				backstorepath = selectedFile.getAbsolutePath();
				Bitmap bitmap = BitmapFactory.decodeFile(backstorepath);
				FileOutputStream out;
				try {
					out = new FileOutputStream(backstorepath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.close();
				} catch (IOException e) {
					e.toString();
				}

				editor = share.edit();
				editor.putString("backstorepath", backstorepath);
				editor.putBoolean("getwall", check_gal_def);
				editor.commit();

			}
		}
	}

	/**
	 * Supplies the six thumbnails to the grid; the layout used depends on mode.
	 */
	public class ImageAdapter extends BaseAdapter {

		private String mode = "";

		private LayoutInflater inflater;
		private Activity activity;

		/**
		 * The order must stay in step with the position checks in the grid click listener.
		 */
		int[] images = { R.drawable.gallery_btn, R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5 };

		public ImageAdapter(Activity act, String mode) {
			this.inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.activity = act;
			this.mode = mode;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@SuppressLint("UseValueOf")
		@Override
		public Object getItem(int position) {
			// Wraps the drawable resource id in an Integer object.
			return new Integer(images[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// "grid" uses eachimg and "gallery" uses eachimage. Any other mode returns the
			// recycled view unchanged, which is null when none was passed.
			if (mode.equalsIgnoreCase("grid")) {
				// Inflates a new cell only when there is no recycled view to reuse.
				if (view == null) {
					view = inflater.inflate(R.layout.eachimg, null);

				}
				ImageView iv = (ImageView) view.findViewById(R.id.imageView);
				iv.setImageResource(images[position]);
			} else if (mode.equalsIgnoreCase("gallery")) {
				if (view == null) {
					view = inflater.inflate(R.layout.eachimage, null);
				}
				ImageView iv = (ImageView) view.findViewById(R.id.imageView);
				iv.setImageResource(images[position]);
			}

			return view;
		}

	}

	@Override
	public void onBackPressed() {
		// Clears adshow so no late interstitial appears, then goes back to FirstActivity without
		// saving a choice.
		adshow = false;
		Intent intent = new Intent(this, FirstActivity.class);
		startActivity(intent);
		finish();

	}

}
