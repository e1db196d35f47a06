/*
 * Reacts to screen-off, screen-on and boot-completed broadcasts. On screen off and after boot it
 * disables the system keyguard and opens PreView in a new task, clearing activities above it. On
 * screen on it holds a partial wake lock for five seconds and records the screen state in
 * wasScreenOn.
 */
package informative.world.blood.group.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class LockScreen_MainReceiver extends BroadcastReceiver {
	/**
	 * Static, so it is shared across receiver instances. It starts true and is false only between
	 * a screen-off and the next screen-on.
	 */
	public static boolean wasScreenOn = true;
	PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

			wasScreenOn = false;
			KeyguardManager.KeyguardLock keyguardLock;
			KeyguardManager km = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock("IN");
			keyguardLock.disableKeyguard();

			Intent i = new Intent(context, PreView.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "TAG");
			// The timed acquire releases the lock by itself after 5000 ms.
			wakeLock.acquire(5000);
			if (wakeLock != null) {
				if (wakeLock.isHeld() == false) {
					wakeLock.acquire(5000);
				}
			}

			wasScreenOn = true;
			Intent i = new Intent(context, PreView.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			KeyguardManager.KeyguardLock keyguardLock;
			KeyguardManager km = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock("IN");
			keyguardLock.disableKeyguard();

			Intent i = new Intent(context, PreView.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

}
