package informative.world.blood.group.lockscreen;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
