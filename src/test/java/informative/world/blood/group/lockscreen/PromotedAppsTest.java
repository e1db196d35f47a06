/*
 * Robolectric tests for the promoted-app grid on FirstActivity and for the exit list that follows
 * it. The first test starts FirstActivity against a local FeedServer serving FeedServer.FEED. It
 * checks the POST body and the two distinct grid items, then walks the confirm dialog: cancelling
 * only dismisses it, and confirming starts a Play Store view intent. Pressing back then finishes
 * FirstActivity and starts ExitListActivity, whose three-row list opens the store after a yes. The
 * second test serves HTML instead of a feed and expects the link layout to stay gone.
 */
package informative.world.blood.group.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import informative.world.blood.group.lockscreen.main.ExitListActivity;
import informative.world.blood.group.lockscreen.main.linkclass.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The promoted apps on FirstActivity, and the exit list. */
@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {

	static void assertOpensStore(Intent sent, String packageName) {
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("market://details?id=" + packageName, sent.getDataString());
	}

	@Test
	public void showsTwoAppsAndAsksBeforeOpeningTheStoreThenListsThemOnExit() throws Exception {
		FirstActivity first;
		// The feed server closes when this block ends, after the grid exists, so every later step
		// uses only data already loaded.
		try (FeedServer feed = new FeedServer(FeedServer.FEED)) {
			first = WheelTest.startFirst(feed.url);
			// The feed arrives asynchronously, so this polls until the grid view has been added.
			FeedServer.waitFor(() -> first.findViewById(R.id.gridView1) != null);
			assertEquals("packagename=informative.world.blood.group.lockscreen", feed.posted);
		}
		GridView grid = first.findViewById(R.id.gridView1);
		assertEquals(2, grid.getAdapter().getCount());
		AdData shown = (AdData) grid.getAdapter().getItem(0);
		assertNotEquals(shown, grid.getAdapter().getItem(1));
		assertTrue(FeedServer.FEED.contains(shown.getPackage_name()));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to open " + shown.getApp_name() + " in Play Store?",
				shadowOf(ask).getMessage().toString());
		// Cancelling must start nothing, so the next started activity checked below can only come
		// from the positive click.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertOpensStore(shadowOf(first).getNextStartedActivity(), shown.getPackage_name());

		// One back press must both finish FirstActivity and launch the exit list.
		first.onBackPressed();
		assertTrue(first.isFinishing());
		Intent exit = shadowOf(first).getNextStartedActivity();
		assertEquals(ExitListActivity.class.getName(), exit.getComponent().getClassName());
		ExitListActivity exitList = (ExitListActivity) Launch.start(exit, null).get();
		ListView list = exitList.findViewById(R.id.exit_list);
		// Row 1 of the three rows is expected to map to the package "org.example.notes".
		assertEquals(3, list.getAdapter().getCount());
		list.getChildAt(1).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertOpensStore(shadowOf(exitList).getNextStartedActivity(), "org.example.notes");
		assertFalse(confirm.isShowing());

		exitList.onBackPressed();
		assertTrue(exitList.isFinishing());
	}

	@Test
	public void malformedFeedLeavesTheGridHidden() throws Exception {
		try (FeedServer feed = new FeedServer("<html>not a feed</html>")) {
			FirstActivity first = WheelTest.startFirst(feed.url);
			FeedServer.waitFor(() -> feed.posted != null);
			// A received POST only proves the request was sent, so the sleep and the looper idle
			// give the response handling time to finish before visibility is checked.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, first.findViewById(R.id.staticlink_lay).getVisibility());
			assertFalse(first.isFinishing());
		}
	}
}
