/*
 * A plain record for one listed app, with every field starting as an empty string.
 */
package informative.world.blood.group.lockscreen.main;

public class ExitAllAppsClass {
	public String app_name = "";
	public String app_description = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";
}
