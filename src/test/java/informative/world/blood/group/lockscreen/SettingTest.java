/*
 * Robolectric test that opens Setting through FirstActivity's "Setting" button and checks what it
 * stores. The sound switch and the scan SeekBar must each write at once to the "ProgressSet"
 * preferences. Both values are set before PreView starts, and PreView is expected to take the
 * saved scan count as maxRounds and to play its sound on a finger press.
 */
package informative.world.blood.group.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rey.material.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** The sound switch and the scan count, and PreView using both. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void soundAndScanCountAreSavedAndUsedByPreView() throws Exception {
		Setting setting;
		try (FeedServer feed = new FeedServer("{}")) {
			FirstActivity first = WheelTest.startFirst(feed.url);
			PreViewTest.withText(first, "Setting").performClick();
			// Setting is launched from the intent that the button click started.
			setting = (Setting) Launch.start(shadowOf(first).getNextStartedActivity(), null).get();
		}
		SharedPreferences pref = RuntimeEnvironment.getApplication()
				.getSharedPreferences("ProgressSet", Context.MODE_PRIVATE);
		Switch sound = setting.findViewById(R.id.soundcb);
		sound.setChecked(true);
		assertTrue(pref.getBoolean("soundenable", false));
		sound.setChecked(false);
		assertFalse(pref.getBoolean("soundenable", true));
		// The switch is left on, so PreView later finds sound enabled.
		sound.setChecked(true);

		SeekBar seek = setting.findViewById(R.id.seekBar1);
		TextView label = setting.findViewById(R.id.seekbartext);
		assertEquals(15, seek.getMax());
		// A progress of 0 is raised to 1, which makes the usable range 1 to 15. The saved value
		// and the label both show 1.
		seek.setProgress(0);
		assertEquals(1, seek.getProgress());
		assertEquals(1, pref.getInt("maxscan", 0));
		assertEquals("Number of Scan (1)", label.getText().toString());
		seek.setProgress(4);
		assertEquals(4, pref.getInt("maxscan", 0));
		assertEquals("Number of Scan (4)", label.getText().toString());

		// Gives every media source a 500 ms duration with no preparation delay, so PreView's
		// player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
		PreView preView = PreViewTest.startPreView(0);
		assertEquals(4, PreView.maxRounds);
		// The sound is checked only after this click and a finger-down touch.
		preView.findViewById(R.id.oplus).performClick();
		PreViewTest.touch(preView.btn_finger, MotionEvent.ACTION_DOWN);
		assertTrue(preView.fingerscan.isPlaying());
	}
}
