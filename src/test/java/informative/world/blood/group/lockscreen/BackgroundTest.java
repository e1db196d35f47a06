/*
 * Tests the background picker reached from FirstActivity: a built-in tile and a gallery picture
 * are each saved to the default preferences and then shown by PreView, and Back returns to
 * FirstActivity. The helpers open the picker through a real click on FirstActivity, read the
 * colour at the centre of the preview's background, and check the hand-back to FirstActivity.
 */
package informative.world.blood.group.lockscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the lock screen's background. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	static Background_Choose openFromFirst() throws Exception {
		// The feed answers with an empty JSON object, so FirstActivity starts with no promoted
		// apps; the server is closed once the picker has been built.
		try (FeedServer feed = new FeedServer("{}")) {
			FirstActivity first = WheelTest.startFirst(feed.url);
			PreViewTest.withText(first, "Background").performClick();
			assertTrue(first.isFinishing());
			// Launch.start builds the activity named by the intent FirstActivity sent; the null
			// link matters only when that activity is a FirstActivity.
			return (Background_Choose) Launch.start(shadowOf(first).getNextStartedActivity(), null).get();
		}
	}

	static int previewBackground() {
		PreView preView = PreViewTest.startPreView(0);
		// Reads the bitmap set as the background of backgroundimage; the cast fails the test if
		// that background is not a BitmapDrawable.
		Bitmap shown = ((BitmapDrawable) preView.findViewById(R.id.backgroundimage).getBackground()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	static void assertReturnsToFirst(Activity activity) {
		assertTrue(activity.isFinishing());
		assertEquals(FirstActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void builtInBackgroundIsSavedAndShown() throws Exception {
		Background_Choose choose = openFromFirst();
		GridView grid = choose.findViewById(R.id.gridviewone);
		assertEquals(6, grid.getAdapter().getCount());
		// Tile 3 maps to drawable s3; clicking it below must store the key "three".
		assertEquals(R.drawable.s3, grid.getAdapter().getItem(3));

		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals("three", share.getString("img", ""));
		assertTrue(share.getBoolean("getwall", false));
		assertReturnsToFirst(choose);
		// The centre of that built-in picture must show this exact colour once PreView loads it.
		assertEquals(Color.rgb(0x15, 0x65, 0xC0), previewBackground());
	}

	@Test
	public void galleryPictureIsSavedAndShown() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserting into MediaStore yields a content uri and a DATA file path; the test then
		// writes a real PNG at that path so the picker has something to read.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Bitmap orange = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		orange.eraseColor(Color.rgb(255, 128, 0));
		Cursor row = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File picture = new File(row.getString(0));
		row.close();
		picture.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(picture)) {
			orange.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// These bytes are compared after the pick to show the picked file itself was left
		// unchanged.
		byte[] picked = Files.readAllBytes(picture.toPath());

		Background_Choose choose = openFromFirst();
		GridView grid = choose.findViewById(R.id.gridviewone);
		// Tile 0 is the gallery entry: instead of saving a built-in picture, it starts a chooser
		// for a result.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent chooser = shadowOf(choose).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Hands the inserted uri back as if the user had picked that picture.
		shadowOf(choose).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));

		assertArrayEquals(picked, Files.readAllBytes(picture.toPath()));
		// The picture is copied to background.jpg in the app's files directory, that path is
		// saved, and getwall is turned off.
		assertEquals(new File(choose.getFilesDir(), "background.jpg").getAbsolutePath(),
				share.getString("backstorepath", ""));
		assertFalse(share.getBoolean("getwall", true));
		assertReturnsToFirst(choose);
		int shown = previewBackground();
		// Only red and green are checked, each within 7 of the orange written, rather than as an
		// exact colour match.
		assertTrue(Math.abs(Color.red(shown) - 255) < 8 && Math.abs(Color.green(shown) - 128) < 8);
	}

	@Test
	public void backReturnsToFirst() throws Exception {
		Background_Choose choose = openFromFirst();
		choose.onBackPressed();
		assertReturnsToFirst(choose);
	}
}
