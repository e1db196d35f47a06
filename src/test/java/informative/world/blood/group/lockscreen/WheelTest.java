/*
 * Robolectric tests for the blood-group wheel on FirstActivity. They check the order of the eight
 * groups and that a drag moves the selection row by row, with one wheel click per row passed. A
 * choice must vibrate for 500 ms, save its index under AppHelper.blood_key and come back on the
 * next start. The wheel must also settle on the nearest row and stop at either end. @Before gives
 * each test a fresh feed server serving "{}" and a fresh FirstActivity, and @After closes the
 * server.
 */
package informative.world.blood.group.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blood-group wheel on FirstActivity, and the wheel's own rules. */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {
	FeedServer feed;
	FirstActivity first;
	WheelView wheel;
	int rowHeight;

	@Before
	public void startFirst() throws Exception {
		feed = new FeedServer("{}");
		first = startFirst(feed.url);
		wheel = first.findViewById(R.id.Selectbooldroup);
		// The wheel is taken to show three rows, so drags are measured in rows; for example, -3 *
		// rowHeight moves three items on.
		rowHeight = wheel.getHeight() / 3;
	}

	@After
	public void stopFeed() {
		feed.close();
	}

	/**
	 * Other test classes share this helper to open FirstActivity against their own feed URL.
	 */
	static FirstActivity startFirst(String link) throws Exception {
		return (FirstActivity) Launch.start(new android.content.Intent(
				RuntimeEnvironment.getApplication(), FirstActivity.class), link).get();
	}

	/** Drags the wheel by dy pixels in small slow steps and lets it settle. */
	static void drag(WheelView wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Twenty moves, 100 ms apart, each covering dy/20; for example, dy = -300 moves 15 px per
		// step.
		int steps = 20;
		for (int i = 1; i <= steps; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * i, MotionEvent.ACTION_MOVE,
					x, y + dy * i / (float) steps, 0));
		}
		// The finger lifts at the final position 500 ms after the last move.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * steps + 500,
				MotionEvent.ACTION_UP, x, y + dy, 0));
		// Two seconds of main-looper time let the wheel finish settling before any assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void choosingAGroupPlaysClicksVibratesSavesAndIsShownNextStart() throws Exception {
		TextView middle = (TextView) first.blood_group_adapter.getItem(0, null, null);
		assertEquals("O+", middle.getText().toString());
		String[] groups = new String[8];
		for (int i = 0; i < 8; i++) {
			groups[i] = first.blood_group_adapter.getItemText(i).toString();
		}
		assertEquals("[O+, O-, A+, A-, B+, B-, AB+, AB-]", java.util.Arrays.toString(groups));

		// Moving the finger up three rows advances from index 0 ("O+") to index 3 ("A-").
		drag(wheel, -3 * rowHeight);

		assertEquals(3, wheel.getCurrentItem());
		assertEquals(3, shadowOf(first.sound_pool).getResourcePlaybacks(R.raw.wheel).size());
		Vibrator vibrator = (Vibrator) first.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertEquals(3, FirstActivity.getBloodGroup(AppHelper.blood_key, first));

		// A second start reads the saved index while the feed server is still open.
		WheelView again = startFirst(feed.url).findViewById(R.id.Selectbooldroup);
		assertEquals(3, again.getCurrentItem());
	}

	@Test
	public void settlesOnTheNearestItem() {
		// A third of a row is less than half, so the wheel snaps back to 0. Two thirds rounds on
		// to 1, and two thirds back returns to 0, which is saved.
		drag(wheel, -rowHeight / 3);
		assertEquals(0, wheel.getCurrentItem());
		drag(wheel, -rowHeight * 2 / 3);
		assertEquals(1, wheel.getCurrentItem());
		drag(wheel, rowHeight * 2 / 3);
		assertEquals(0, wheel.getCurrentItem());
		assertEquals(0, FirstActivity.getBloodGroup(AppHelper.blood_key, first));
	}

	@Test
	public void stopsAtTheEndsOfTheList() {
		// Dragging down at the top stays at 0 and passes no rows. Twenty rows up stops at index 7,
		// so only seven rows are passed and seven clicks are played.
		drag(wheel, rowHeight * 2);
		assertEquals(0, wheel.getCurrentItem());
		drag(wheel, -rowHeight * 20);
		assertEquals(7, wheel.getCurrentItem());
		assertEquals(7, FirstActivity.getBloodGroup(AppHelper.blood_key, first));
		assertEquals(7, shadowOf(first.sound_pool).getResourcePlaybacks(R.raw.wheel).size());
	}
}
