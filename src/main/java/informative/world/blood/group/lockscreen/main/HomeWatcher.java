/*
 * Registers one receiver for the close-system-dialogs broadcast and maps its reason extra onto the
 * listener: the home-key reason calls onHomePressed and the recent-apps reason calls
 * onHomeLongPressed. The listener is read on each broadcast, so it may be set before or after
 * startWatch.
 */
package informative.world.blood.group.lockscreen.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen when the Home key or the recent-apps key is pressed, through the reason of the
 * system's close-system-dialogs broadcast.
 */
public class HomeWatcher {
	static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private Context mContext;
	private IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener mListener;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			// Broadcasts without a reason, or arriving while no listener is set, are dropped;
			// reasons other than the two known ones are ignored as well.
			if (mListener == null || reason == null) {
				return;
			}
			if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
				mListener.onHomePressed();
			} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
				mListener.onHomeLongPressed();
			}
		}
	};

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		// Nothing reaches the listener until this registration is made.
		mContext.registerReceiver(mReceiver, mFilter);
	}

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}
}
