/*
 * Live wallpaper service that hands out a new WallpaperEngine for every engine request.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.service.wallpaper.WallpaperService;

public class Bvefesf extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}
}
