/*
 * Holds one promoted app's name, package and icon link, plus one static list shared across the
 * process. setArrAdData replaces that list and getArrAdData hands back the same object, not a
 * copy.
 */
package informative.world.blood.group.lockscreen.main.linkclass;

import java.util.ArrayList;

/**
 * One promoted app of the links feed. The last list fetched is kept for the exit list.
 */
public class AdData {
	private static ArrayList<AdData> arrAdData = new ArrayList<AdData>();

	private String app_name;
	private String package_name;
	private String app_icon;

	public static ArrayList<AdData> getArrAdData() {
		return arrAdData;
	}

	/**
	 * The list passed in is kept as it is, so later changes made through the caller's reference
	 * show up here.
	 */
	public static void setArrAdData(ArrayList<AdData> arrAdData) {
		AdData.arrAdData = arrAdData;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}
}
