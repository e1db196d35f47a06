package informative.world.blood.group.lockscreen;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * Host setup: Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks
 * (android.app.wallpaper.WallpaperDescription) and fails to load; this empty shadow takes its
 * place, so the framework's own WallpaperManager code runs.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperShadow {
}
