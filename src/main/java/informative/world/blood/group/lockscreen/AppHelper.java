/*
 * Application subclass exposing one static string key, set to "blood".
 */
package informative.world.blood.group.lockscreen;

import android.app.Application;

public class AppHelper extends Application {
	public static String blood_key = "blood";
}
