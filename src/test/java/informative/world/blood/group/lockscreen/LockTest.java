/*
 * Checks the lock switch: FirstActivity's service button flips the "lock" flag in the ProgressSet
 * preferences, relabels itself, and starts or stops Lock_MainService. It also checks that
 * screen-off starts PreView only while that service exists and screen-on never does. A boot
 * broadcast must start PreView through a receiver declared in the manifest.
 */
package informative.world.blood.group.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The lock switch on FirstActivity, and locking when the screen goes off. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void serviceButtonTurnsTheSavedLockOverAndStartsOrStopsTheService() throws Exception {
		try (FeedServer feed = new FeedServer("{}")) {
			FirstActivity first = WheelTest.startFirst(feed.url);
			Button service = first.findViewById(R.id.service);
			SharedPreferences pref = app.getSharedPreferences("ProgressSet", Context.MODE_PRIVATE);
			// A fresh app has no saved lock flag, so the button starts out with the disabled
			// label.
			assertEquals("Lock Disable", service.getText().toString());

			service.performClick();
			assertTrue(pref.getBoolean("lock", false));
			assertEquals("Lock Enable", service.getText().toString());
			assertEquals(Lock_MainService.class.getName(),
					shadowOf(app).getNextStartedService().getComponent().getClassName());

			service.performClick();
			assertFalse(pref.getBoolean("lock", true));
			assertEquals("LOck Disable", service.getText().toString());
			assertEquals(Lock_MainService.class.getName(),
					shadowOf(app).getNextStoppedService().getComponent().getClassName());
		}
	}

	@Test
	public void screenOffOpensPreViewWhileTheServiceRuns() {
		// Only create is run, which registers the screen receiver in Lock_MainService.onCreate
		// without going through startService.
		ServiceController<Lock_MainService> service = Robolectric.buildService(Lock_MainService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// Screen-on reaches the receiver but opens no screen.
		assertNull(shadowOf(app).getNextStartedActivity());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PreView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Destroying the service unregisters its receiver, so a later screen-off opens nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootOpensPreViewThroughTheManifestReceiver() {
		// No service is created here, so only a receiver declared in the manifest can answer the
		// boot broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PreView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
