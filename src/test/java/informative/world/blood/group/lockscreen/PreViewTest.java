/*
 * Drives PreView, the lock screen, under Robolectric. It covers opening it from FirstActivity, the
 * time and date shown, and the group buttons that reveal the finger button only for the saved
 * blood group. It also covers holding the finger to unlock, lifting it early, the wake thread
 * ending with the screen, and the Back and camera keys. Helpers save a group before building
 * PreView, find views by their text, and send bare touch events.
 */
package informative.world.blood.group.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** The lock screen, opened from FirstActivity's preview button. */
@RunWith(RobolectricTestRunner.class)
public class PreViewTest {

	@Before
	public void makeSoundsKnown() {
		// Host setup: Robolectric's media player plays only sources it has been told of.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
	}

	static PreView startPreView(int group) {
		// The group is saved under AppHelper.blood_key before the activity is built, so PreView
		// can read it during setup.
		FirstActivity.setBloodGroup(AppHelper.blood_key, group, RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(PreView.class).setup().get();
	}

	static View withText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Returns the first match and throws if no view shows that text.
		return found.get(0);
	}

	static void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		// Sends one event at (10, 10) with no modifier state; a press and a release need two
		// separate calls.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	@Test
	public void previewButtonOpensPreView() throws Exception {
		try (FeedServer feed = new FeedServer("{}")) {
			FirstActivity first = WheelTest.startFirst(feed.url);
			withText(first, "Preview").performClick();
			assertEquals(PreView.class.getName(),
					shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void showsTimeDateAndOnlyTheSavedGroupRevealsTheFinger() {
		// Group 2 is saved; as the clicks below show, aplus is its button, while oplus and
		// abgative are not.
		PreView preView = startPreView(2);
		Date now = new Date();
		// The expected strings use 12-hour time, an AM/PM marker, and a long weekday followed by
		// the day and month.
		assertEquals(new SimpleDateFormat("hh:mm").format(now), preView.<TextView>findViewById(R.id.time).getText().toString());
		assertEquals(new SimpleDateFormat("aaa").format(now), preView.<TextView>findViewById(R.id.textView2).getText().toString());
		assertEquals(new SimpleDateFormat("EEEEEEEEE, dd MMMMMMMMMMMM").format(now),
				preView.<TextView>findViewById(R.id.date1).getText().toString());

		View finger = preView.findViewById(R.id.fingerButton1);
		preView.findViewById(R.id.oplus).performClick();
		preView.findViewById(R.id.abgative).performClick();
		// A wrong group hides the finger button and shows l4; the matching group swaps the two.
		assertEquals(View.GONE, finger.getVisibility());
		assertEquals(View.VISIBLE, preView.findViewById(R.id.l4).getVisibility());

		preView.findViewById(R.id.aplus).performClick();
		assertEquals(View.VISIBLE, finger.getVisibility());
		assertEquals(View.GONE, preView.findViewById(R.id.l4).getVisibility());
	}

	@Test
	public void holdingTheFingerLongEnoughUnlocks() {
		PreView preView = startPreView(0);
		// With group 0 saved, oplus is the matching button, so btn_finger becomes visible for the
		// hold.
		preView.findViewById(R.id.oplus).performClick();
		touch(preView.btn_finger, MotionEvent.ACTION_DOWN);
		assertEquals("Scanning....", preView.<TextView>findViewById(R.id.textView1).getText().toString());

		assertFalse(preView.isFinishing());
		// Advances the clock by maxRounds + 1 seconds of queued work; by then the hold must have
		// unlocked the screen and finished it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(PreView.maxRounds + 1));
		assertTrue(preView.isFinishing());
		assertEquals(DataSource.toDataSource("android.resource://" + preView.getPackageName() + "/"
				+ R.raw.access_granted), shadowOf(preView.acessgranted).getDataSource());
		// released by its completion listener, so it played to the end
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(preView.acessgranted).getState());
	}

	@Test
	public void wakeLoopEndsWithTheScreen() throws Exception {
		ActivityController<PreView> controller = Robolectric.buildActivity(PreView.class).setup();
		// The wake thread is read before teardown so that it can still be joined after destroy.
		Thread loop = controller.get().myThread;
		controller.pause().stop().destroy();
		// Waits at most 3 s; a thread still alive after that fails the test.
		loop.join(3000);
		assertFalse(loop.isAlive());
	}

	@Test
	public void liftingEarlyIsDenied() {
		PreView preView = startPreView(0);
		preView.findViewById(R.id.oplus).performClick();
		touch(preView.btn_finger, MotionEvent.ACTION_DOWN);
		MediaPlayer scan = preView.fingerscan;
		for (int frame = 0; frame < 5; frame++) {
			// Running only five queued tasks lets the scan begin but not complete before the
			// finger lifts.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		touch(preView.btn_finger, MotionEvent.ACTION_UP);
		// Three seconds of idling let the denial take effect and both sounds play out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

		TextView text = preView.findViewById(R.id.textView1);
		assertEquals("Access isDenied", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertFalse(preView.isFinishing());
		// Both the scan player and the denial player must reach END, meaning each was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(scan).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(preView.accessdenied).getState());
	}

	@Test
	public void backStaysAndCameraSendsImageCapture() {
		PreView preView = startPreView(0);
		preView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		preView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Both the press and the release of Back are sent, yet the lock screen stays open.
		assertFalse(preView.isFinishing());

		preView.findViewById(R.id.camera).performClick();
		// The camera button sends the system image-capture intent.
		Intent sent = shadowOf(preView).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.getAction());
	}
}
