/*
 * Runs the app's main screen, where a three-row wheel picks a blood group and a button turns the
 * lock screen on or off. The blood group is saved as an index into spinnerValues in the default
 * shared preferences, but only when scrolling ends. The button flips the "lock" flag in the
 * "ProgressSet" preferences and starts or stops Lock_MainService to match. When a network is up,
 * AdDataFetch posts the package name to a server and parses the JSON reply into arrAdData. It
 * picks up to two random entries into arraydata, and showAd shows them in a grid where a tap asks
 * before opening the store page.
 */
package informative.world.blood.group.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rampo.updatechecker.UpdateChecker;

import info.hoang8f.widget.FButton;
import informative.world.blood.group.lockscreen.main.ExitListActivity;
import informative.world.blood.group.lockscreen.main.HomeWatcher;
import informative.world.blood.group.lockscreen.main.HomeWatcher.OnHomePressedListener;
import informative.world.blood.group.lockscreen.main.linkclass.AdData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends Activity {

    private static final int ITEM_COUNT = 20;

    boolean click = true;

    String[] array_wheel_diam_shape;

    WheelAdapterShape blood_group_adapter;




    /**
     * The order fixes what a saved blood group means, because the stored int is an index into this
     * array: 0 is O+ and 7 is AB-. Reordering the array changes the meaning of values already
     * saved.
     */
    String spinnerValues[] = { "O+", "O-", "A+", "A-", "B+","B-","AB+","AB-" };

    WheelView blood_group_wheel;

    SoundPool sound_pool;

    /**
     * Only slot 0 is ever filled, with the wheel tick sound.
     */
    int[] soundIds;

    SharedPreferences sharedPreferences, settings, pref;
    SharedPreferences.Editor editor;


    ImageView imgSetBack;


    static final String LAUNCH_COUNT = "lunch_count";
    int launchCount;

    FButton onoffservice;
    Boolean hasRun, locktypeRd1, locktypeRd2, locktypeRd3;
    static Boolean lockscreen, servicelevel;

    int blood_group_position;

    String diam_shape_alise_wheel = "BR";
    private Context mContext;
    DisplayImageOptions image_loader_options;
    GridView gridView;
    RecordHolder recordHolder;

    /**
     * When true, the next button press enables the lock. The field is kept opposite to the saved
     * "lock" flag.
     */
    Boolean serviceclick = false;

    String response;
    String link = "https://applinks.example/frontpage/links.php";
    /**
     * Holds every ad parsed from the server, while arraydata holds the at most two picked for
     * display.
     */
    ArrayList<AdData> arrAdData = new ArrayList<AdData>();
    ArrayList<AdData> arraydata = new ArrayList<>();
    protected ImageLoader image_loader = ImageLoader.getInstance();

    RelativeLayout backgroundimage;

    ArrayList<Integer> random;

    MediaPlayer mp;
    View mySpinner;
    int setposition;

    // message 0: ad data fetched, show it
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (arraydata.size() > 0) {
                        showAd(arraydata);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set and the device wallpaper becomes the window background before the
        // layout is inflated over it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getFastDrawable();
        getWindow().setBackgroundDrawable(wallpaperDrawable);
        setContentView(R.layout.activity_main);

        UpdateChecker checker = new UpdateChecker(this);
        checker.start();

        // Reads the saved index, which is 0 (O+) when nothing has been saved yet.
        blood_group_position = getBloodGroup(AppHelper.blood_key, FirstActivity.this);


        blood_group_wheel = (WheelView) findViewById(R.id.Selectbooldroup);
        blood_group_adapter = new WheelAdapterShape(FirstActivity.this, spinnerValues, 0);

        blood_group_wheel = (WheelView) findViewById(R.id.Selectbooldroup);
        blood_group_wheel.setVisibleItems(3);
        blood_group_wheel.setViewAdapter(blood_group_adapter);
        blood_group_wheel.setCurrentItem(0);

        blood_group_wheel.setCurrentItem(blood_group_position);

        // The adapter is given the same saved index as the wheel, and the wheel is then
        // invalidated so it redraws with it.
        blood_group_adapter.currentValue = blood_group_position;

        blood_group_wheel.invalidateWheel(true);

        // The pool allows up to 10 simultaneous streams on the music stream. The tick is loaded
        // once here and replayed on every change.
        sound_pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        soundIds = new int[10];
        soundIds[0] = sound_pool.load(this, R.raw.wheel, 1);

        // Plays the tick for every item the wheel passes. If sound_pool is null it is rebuilt and
        // reloaded first, and any exception is only printed, so a sound failure never stops the
        // wheel.
        OnWheelChangedListener blood_group_changed_listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    if (sound_pool != null)
                        sound_pool.play(soundIds[0], 1, 1, 1, 0, 1.0f);
                    else {
                        sound_pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

                        soundIds = new int[10];
                        soundIds[0] = sound_pool.load(FirstActivity.this, R.raw.wheel, 1);

                        sound_pool.play(soundIds[0], 1, 1, 1, 0, 1.0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        blood_group_wheel.addChangingListener(blood_group_changed_listener);

        OnWheelScrollListener blood_group_scroll_listener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                int pos = blood_group_wheel.getCurrentItem();
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                setBloodGroup(AppHelper.blood_key, pos, FirstActivity.this);
            }
        };

        blood_group_wheel.addScrollingListener(blood_group_scroll_listener);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter grows by one on every onCreate. For example, a first launch reads the
        // default 0 and stores 1.
        launchCount = sharedPreferences.getInt(LAUNCH_COUNT, 0) + 1;
        sharedPreferences.edit().putInt(LAUNCH_COUNT, launchCount).commit();

        // hasRun
        settings = getSharedPreferences("hasRunBefore", MODE_PRIVATE);
        hasRun = settings.getBoolean("hasRun_firstactivity", false);

        // MODE_MULTI_PROCESS makes reads pick up writes made by another process to the same file.
        pref = getSharedPreferences("ProgressSet", MODE_MULTI_PROCESS);
        locktypeRd1 = pref.getBoolean("locktypeRd1", false);
        locktypeRd2 = pref.getBoolean("locktypeRd2", false);
        Log.d("LockTypeRd1&&&&&&&&&&>" + locktypeRd1, "locktypeRd2%%%%%%" + locktypeRd2);

        lockscreen = pref.getBoolean("lock", false);
        // the first press turns the saved state over
        serviceclick = !lockscreen;

        //ON OFF for Service
        onoffservice = (FButton) findViewById(R.id.service);
        if (lockscreen) {
            onoffservice.setText("Lock Enable");
        } else {
            onoffservice.setText("Lock Disable");
        }
        onoffservice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // commit writes synchronously, so "lock" is already true on disk before the
                // service is started. The field then flips so the next press takes the disable
                // branch.
                if (serviceclick) {
                    editor = pref.edit();
                    editor.putBoolean("lock", true);
                    editor.commit();
                    onoffservice.setText("Lock Enable");

                    getApplicationContext().startService(new Intent(getApplicationContext(), Lock_MainService.class));

                    serviceclick = false;

                } else if (serviceclick == false) {
                    // This mirrors the enable path: the flag is saved as false and the service
                    // stopped, and the next press enables again.
                    serviceclick = true;
                    editor = pref.edit();
                    editor.putBoolean("lock", false);
                    onoffservice.setText("LOck Disable");
                    editor.commit();
                    getApplicationContext().stopService(new Intent(getApplicationContext(), Lock_MainService.class));

                }
            }
        });

        //for ads
        mContext = this;
        // The loader must be initialised before GridViewAdapter calls displayImage.
        image_loader.init(ImageLoaderConfiguration.createDefault(this));

        // The same placeholder covers loading, an empty URI and a failure. Images are cached in
        // memory and on disk, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.exit_sample_loading).showImageForEmptyUri(R.drawable.exit_sample_loading).showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // The fetch is skipped entirely when offline, so the ad area is never shown in that case.
        if (isOnline()) {
            new AdDataFetch().execute();
        }

        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {

                Log.e("Home::", "On Home Called...");
                // Pressing Home sends the task back, finishes the activity and kills the app's own
                // process. The next launch therefore starts again from onCreate.
                moveTaskToBack(true);
                FirstActivity.this.finish();
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);


            }

            @Override
            public void onHomeLongPressed() {

            }
        });

        // Watching starts only after the listener is set, so no Home press is missed unhandled.
        mHomeWatcher.startWatch();

    }




    @Override
    protected void onDestroy() {
        sound_pool.release();
        super.onDestroy();
    }

    /**
     * Opens Background_Choose and finishes this activity, taking it off the back stack. The Void
     * return type means it always returns null.
     */
    public Void choosebackround(View view) {

        Intent in = new Intent(this, Background_Choose.class);

        startActivity(in);
        finish();
        return null;
    }

    /**
     * Unlike choosebackround, this keeps the activity alive under PreView.
     */
    public Void priview(View view) {

        Intent in = new Intent(this, PreView.class);

        startActivity(in);
        return null;

    }



    public Void  setting(View view) {

        Intent i= new Intent(this, Setting.class);

        startActivity(i);
        return null;
    }

    /**
     * Rereads the lock-type flags each time the screen returns, because another screen or process
     * may have changed them. Here they are only logged.
     */
    @Override
    protected void onResume() {

        pref = getSharedPreferences("ProgressSet", MODE_MULTI_PROCESS);

        // hasRun
        settings = getSharedPreferences("hasRunBefore", MODE_PRIVATE);
        hasRun = settings.getBoolean("hasRun_firstactivity", false);
        locktypeRd1 = pref.getBoolean("locktypeRd1", false);
        locktypeRd2 = pref.getBoolean("locktypeRd2", false);
        locktypeRd3 = pref.getBoolean("locktypeRd3", false);
        Log.d("LockTypeRd1&&&&&&&&&&>" + locktypeRd1, "locktypeRd2%%%%%%" + locktypeRd2 + "locktypeRd3%%%%%%" + locktypeRd3);

        super.onResume();

    }

    //BLOOD GROUP IN INT
    public static void setBloodGroup(String key, int value, Context cont) {

        SharedPreferences pre_val = PreferenceManager.getDefaultSharedPreferences(cont);
        SharedPreferences.Editor editor = pre_val.edit();
        editor.putInt(key, value);
        editor.commit();

    }

    //BLOOD GROUP IN INT
    public static int getBloodGroup(String key, Context cont) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(cont);
        return preferences.getInt(key, 0);
    }

    @Override
    public void onBackPressed() {

        Intent exitactivity = new Intent(getApplicationContext(), ExitListActivity.class);
        startActivity(exitactivity);
        finish();



    }

    /**
     * Returns false when there is no active network (null info). Otherwise the network must report
     * connected-or-connecting, available and connected all at once.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    //show ad gridview
    private void showAd(ArrayList<AdData> data) {
        if (data.size() > 0) {
            boolean showLink = true;
            if (showLink) {
                RelativeLayout staticLinkLayout = (RelativeLayout) findViewById(R.id.staticlink_lay);
                staticLinkLayout.setVisibility(View.VISIBLE);
                // both the handler and onPostExecute show the ads: the second replaces the first
                staticLinkLayout.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View linkLayout = inflater.inflate(R.layout.fixlink_layout, null);
                staticLinkLayout.addView(linkLayout);
                gridView = (GridView) linkLayout.findViewById(R.id.gridView1);
                GridViewAdapter adapter = new GridViewAdapter(mContext, R.layout.fixlink_listitem, data);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The position indexes the same list the adapter was built from, so the
                        // tapped tile and the opened package always match.
                        gotoAppStore(data.get(position).getApp_name(), data.get(position).getPackage_name());
                    }
                });
            }
        }
    }

    //link store call
    private void gotoAppStore(String app_name, final String package_name) {
        // The dialog cannot be cancelled, so the user must answer Yes or No.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(app_name);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to open " + app_name + " in Play Store?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                try {
                    // Tries the store app's market scheme first. If no activity handles it, the
                    // same package id is opened as a web page.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
                } catch (ActivityNotFoundException ane) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressLint("NewApi")
    private void getAdData() {
        DefaultHttpClient httpClient = new DefaultHttpClient();

        // permitAll lifts StrictMode checks, such as network-on-main-thread, for the calling
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);

        HttpPost httpPost = new HttpPost(link);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = null;
            try {
                httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
            } catch (Exception ex) {
                ex.toString();
            }

            Log.i("Response : ", response);

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String apName = json.getString("app_name");
                String packageName = json.getString("package_name");
                String appIcon = json.getString("app_icon");

                AdData adData = new AdData();
                adData.setApp_name(apName);
                adData.setPackage_name(packageName);
                adData.setApp_icon(appIcon);
                // Each parsed entry is appended, and the shared list in AdData is updated after
                // every entry.
                arrAdData.add(adData);
                AdData.setArrAdData(arrAdData);
            }

        } catch (JSONException | IOException e) {
        }
    }

    /**
     * Runs getAdData off the UI thread, picks the ads to show, and delivers them twice: through
     * data_handler and through onPostExecute.
     */
    private class AdDataFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                getAdData();

                if (arrAdData.size() > 0) {
                    Random rand = new Random();
                    arraydata = new ArrayList<>(2);
                    random = new ArrayList<Integer>(2);

                    // pick up to two distinct random ads
                    int count = Math.min(2, arrAdData.size());
                    // i advances only when an index not yet drawn comes up. With 5 ads, draws of
                    // 3, 3 and 1 keep 3 and then 1. Capping count at the list size stops the loop
                    // from spinning forever when only one ad exists.
                    for (int i = 0; i < count; ) {
                        int n = rand.nextInt(arrAdData.size());
                        if (random.contains(n)) {
                            continue;
                        } else {

                            if (!random.contains(n)) {
                                random.add(n);
                                AdData temp = arrAdData.get(n);
                                arraydata.add(temp);
                                i++;
                            }

                        }

                    }
                }

                data_handler.sendMessage(data_handler.obtainMessage(0));

            } catch (Exception e) {
                // Any exception from the fetch or the selection ends up here.
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground returns, so it can touch views directly.
            if (arraydata.size() > 0) {
                showAd(arraydata);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Recycles rows by keeping a RecordHolder in each row's tag, so views are looked up only when
     * a row is first inflated.
     */
    private class GridViewAdapter extends ArrayAdapter<AdData> {
        Context context;
        int layoutResourceId;
        ArrayList<AdData> data = new ArrayList<AdData>();

        public GridViewAdapter(Context context, int layoutResourceId, ArrayList<AdData> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                recordHolder = new RecordHolder();
                recordHolder.appIcon = (ImageView) row.findViewById(R.id.appicon);
                recordHolder.appName = (TextView) row.findViewById(R.id.appname);
                // Makes the row pulse between full size and 90% about its centre, at 600 ms per
                // half-cycle and forever. Only newly inflated rows get the animation, and recycled
                // rows keep theirs.
                Animation animation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                row.startAnimation(animation);
                animation.setDuration(600);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                row.setTag(recordHolder);
            }
            // recordHolder is a single activity-wide field, so it is reassigned from the row's tag
            // on every call.
            recordHolder = (RecordHolder) row.getTag();

            AdData adData = data.get(position);

            // The icon URL string is loaded asynchronously, and the loading placeholder shows
            // until it arrives.
            image_loader.displayImage(adData.getApp_icon(), recordHolder.appIcon, image_loader_options);
            recordHolder.appName.setText(adData.getApp_name());

            return row;
        }
    }

    static class RecordHolder {

        ImageView appIcon;
        TextView appName;
    }
}
