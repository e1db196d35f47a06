/*
 * Runs a full-screen settings screen that shows a banner ad and an interstitial ad, and keeps two
 * settings in the "ProgressSet" preferences: the "soundenable" switch and the "maxscan" seek bar.
 * The seek bar also writes the static PreView.maxRounds, so PreView sees the new scan count at
 * once. onCreate has to bind the switch before reading its stored value. A home-button watcher
 * ends the whole process when Home is pressed.
 */
package informative.world.blood.group.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rey.material.widget.Switch;

import informative.world.blood.group.lockscreen.main.HomeWatcher;

import java.io.File;

@SuppressLint("NewApi")
public class Setting extends Activity {
	String jj;

	LinearLayout ll_lock_type;
	public static String checkLock;

	static String TAG = "MediaStoreTest";
	Dialog dialog;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	BroadcastReceiver mReceiver = new LockScreen_MainReceiver();
	File f = null;
	TextView seekbartext;
	Switch sound;
	Boolean soundenable;

	static String TEMP_PHOTO_FILE;
	static String TEMP_PHOTO_FILE1;
	Dialog dialogOne;
	Dialog dialogTwo;
	RadioButton rd1;

	Boolean locktypeRd1;
	Boolean locktypeRd2;
	Boolean locktypeRd3;

	String save_location;
	protected static final int PHOTO_PICKED = 0;
	static Bitmap gallarybmp;
	PreView main;
	Cursor cursor;
	Uri uri;

	boolean adshown = true;
	private InterstitialAd interstitialAd;

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	 * swallowed here. Setting the field to null makes a second call do nothing.
	 */
	void unregisterListener() {
		try {
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
				mReceiver = null;
			}
		} catch (IllegalArgumentException e) {

		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setting);
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
		Toast.makeText(Setting.this, "Please wait ad loading..", 100).show();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// adshown starts true and is not changed in this class, so the interstitial shows
				// as soon as it loads.
				if (adshown) {
					interstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		AdRequest adRequests = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequests);

		// This binds the sound switch, so it must run before the switch is first used below, or
		// that use throws NullPointerException.
		stcontentview();
		pref = getSharedPreferences("ProgressSet", Context.MODE_MULTI_PROCESS);
		editor = pref.edit();
		soundenable = pref.getBoolean("soundenable", false);

		// The switch mirrors the stored flag, which reads as false when the key is absent.
		if (soundenable == true) {
			sound.setChecked(true);
		}
		if (soundenable == false) {
			sound.setChecked(false);
		}

		sound.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(Switch view, boolean checked) {

				// isChecked() gives the same value as the checked argument. commit() writes
				// synchronously, so the value is saved before any process kill on Home.
				if (sound.isChecked()) {
					editor = pref.edit();
					editor.putBoolean("soundenable", true);
					editor.commit();
				} else {
					editor = pref.edit();
					editor.putBoolean("soundenable", false);
					editor.commit();
				}

			}
		});

		SeekBar sb = new SeekBar(this);
		sb.setMax(15);
		final SeekBar seek = (SeekBar) findViewById(R.id.seekBar1);
		seekbartext = (TextView) findViewById(R.id.seekbartext);
		seekbartext.setText("Number of Scan (" + pref.getInt("maxscan", 1) + ")");
		seek.setMinimumHeight(9);
		// Loading the stored count here lets PreView get it even if the bar is never moved; an
		// absent key counts as 1.
		PreView.maxRounds = pref.getInt("maxscan", 1);
		seek.setProgress(PreView.maxRounds);
		// The listener is attached only after setProgress, so restoring the bar does not write the
		// preference again.
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.d("progress" + progress, "@@@@@@@@@@@@@@@@@@");
				pref = getSharedPreferences("ProgressSet",
						Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("maxscan", progress);
				editor.commit();
				// The raw value is stored first and then corrected below. For example, dragging to
				// 4 stores 4 and shows "Number of Scan (4)", while dragging to 0 first stores 0.
				PreView.maxRounds = progress;
				// at least one scan round is always kept
				if (progress < 1) {
					// This re-enters the listener with progress 1, which takes the else branch.
					// When it returns, the lines below store 1 again and show "Number of Scan
					// (1)".
					seekBar.setProgress(1);
					PreView.maxRounds = 1;
					editor.putInt("maxscan", 1);
					editor.commit();
					seekbartext.setText("Number of Scan (" + PreView.maxRounds
							+ ")");
				}
				else{
					seekbartext.setText("Number of Scan (" + PreView.maxRounds
							+ ")");
				}
			}
		});

		HomeWatcher mHomeWatcher = new HomeWatcher(Setting.this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				// Moving the task back and finishing happen just before killProcess, which ends
				// this app's process and every screen in it.
				Setting.this.moveTaskToBack(true);
				Setting.this.finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();

	}

	private void stcontentview() {
		sound = (Switch) findViewById(R.id.soundcb);

	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy() so the receiver is released while the activity is still
		// valid.
		unregisterListener();
		super.onDestroy();
	}

}
