/*
 * Turns the shared promoted-app list kept in AdData into ExitAllAppsClass rows and hands them,
 * once in onCreate, to an ExitAllAppsAdapter on the exit_list ListView.
 */
package informative.world.blood.group.lockscreen.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import informative.world.blood.group.lockscreen.R;
import informative.world.blood.group.lockscreen.main.linkclass.AdData;

import java.util.ArrayList;

/**
 * Shown on leaving the app: the promoted apps last fetched, each opening the store on a tap.
 */
public class ExitListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_list_layout);

		ArrayList<ExitAllAppsClass> apps = new ArrayList<ExitAllAppsClass>();
		// Until a feed has been stored, the static list is the empty one AdData starts with, so
		// the screen shows no rows.
		for (AdData adData : AdData.getArrAdData()) {
			ExitAllAppsClass app = new ExitAllAppsClass();
			app.app_name = adData.getApp_name();
			app.app_pakage_name = adData.getPackage_name();
			app.app_icon_url = adData.getApp_icon();
			apps.add(app);
		}
		ListView list = (ListView) findViewById(R.id.exit_list);
		list.setAdapter(new ExitAllAppsAdapter(this, R.layout.exit_list_row_layout, apps));
	}
}
