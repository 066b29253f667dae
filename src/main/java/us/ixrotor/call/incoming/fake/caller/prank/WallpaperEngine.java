/*
 * Wallpaper engine adding no behaviour; the qualified super call binds this inner-class instance
 * to its owning service.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.service.wallpaper.WallpaperService;

class WallpaperEngine extends WallpaperService.Engine {

	final Bvefesf service;

	public WallpaperEngine(Bvefesf service) {
		service.super();
		this.service = service; 
	}
}
