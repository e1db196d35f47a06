/*
 * Brings up three screens, sends the close-system-dialogs broadcast by hand, and checks two
 * outcomes. The recent-apps reason leaves every screen open and the process alive. The home-key
 * reason finishes each screen and kills the process, as Robolectric's ShadowProcess records.
 */
package informative.world.blood.group.lockscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The Home key finishes FirstActivity, Background_Choose and Setting and ends the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyTest {

	static void closeSystemDialogs(String reason) {
		// The broadcast carries the same reason key HomeWatcher reads, and idling the main looper
		// delivers it before this returns.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeKeyFinishesEachScreenAndEndsTheProcess() throws Exception {
		Activity[] screens = new Activity[3];
		try (FeedServer feed = new FeedServer("{}")) {
			screens[0] = WheelTest.startFirst(feed.url);
		}
		screens[1] = Robolectric.buildActivity(Background_Choose.class).setup().get();
		screens[2] = Robolectric.buildActivity(Setting.class).setup().get();

		closeSystemDialogs("recentapps");
		for (Activity screen : screens) {
			assertFalse(screen.isFinishing());
		}
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		closeSystemDialogs("homekey");
		for (Activity screen : screens) {
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
