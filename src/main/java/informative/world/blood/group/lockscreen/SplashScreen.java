/*
 * Shows a splash layout and opens FirstActivity after a fixed pause. The pause runs on an
 * AsyncTask background thread so the UI thread is not blocked. The splash then finishes, so Back
 * does not return to it.
 */
package informative.world.blood.group.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

@SuppressLint("NewApi")
public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);
		BackgroundSplashTask mSplashScreen = new BackgroundSplashTask();
		mSplashScreen.execute();
	}

	private class BackgroundSplashTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sleeps 5 * 400 = 2000 ms, so the splash stays for about two seconds.
				Thread.sleep(5 * 400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs on the UI thread after the sleep. finish() removes the splash from the back
			// stack.
			Intent i = new Intent(SplashScreen.this, FirstActivity.class);
			i.putExtra("loaded_info", " ");
			startActivity(i);
			finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
