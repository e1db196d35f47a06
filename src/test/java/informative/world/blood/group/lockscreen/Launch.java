package informative.world.blood.group.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher would: the manifest's launcher activity, the splash, then the
 * screen it opens. Prints each screen's name and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void splashOpensFirstActivity() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long begun = System.currentTimeMillis();
		Activity splash = start(launch, null).get();
		assertEquals(SplashScreen.class, splash.getClass());
		FeedServer.waitFor(splash::isFinishing);
		assertTrue("the splash lasts about 2 s", System.currentTimeMillis() - begun >= 1900);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());

		try (FeedServer feed = new FeedServer(FeedServer.FEED)) {
			FirstActivity first = (FirstActivity) start(next, feed.url).get();
			FeedServer.waitFor(() -> first.findViewById(R.id.gridView1) != null);
			show(first);
		}
	}

	/** Builds and starts the activity that the intent names; a FirstActivity fetches from link. */
	static ActivityController<? extends Activity> start(Intent intent, String link) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		if (controller.get() instanceof FirstActivity) {
			((FirstActivity) controller.get()).link = link;
		}
		controller.setup();
		show(controller.get());
		return controller;
	}

	/** Prints the screen's name and saves a PNG of what it shows. */
	static void show(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		String name = activity.getClass().getSimpleName();
		System.out.println("Screen shown: " + name);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()),
				Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
