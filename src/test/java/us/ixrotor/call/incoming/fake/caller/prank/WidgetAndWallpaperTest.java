/*
 * Robolectric tests of the app's widget and wallpaper service. Two widgets are created from the
 * widget_launch layout for Agsrf, and a click on each one's image must start the launcher intent
 * for MainActivity. The wallpaper service is found through the manifest by the WallpaperService
 * interface and must require BIND_WALLPAPER. Every onCreateEngine call on it must return a new
 * WallpaperEngine that refers back to that service.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetAndWallpaperTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachWidgetOpensTheHomeScreen() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// createWidgets returns the ids of the two new widgets bound to the provider, and each is
		// clicked and checked in turn.
		for (int id : shadowOf(widgets).createWidgets(Agsrf.class, R.layout.widget_launch, 2)) {
			shadowOf(widgets).getViewFor(id).findViewById(R.id.widgetImageView).performClick();
			// Each click must start its own activity, so every loop pass reads the next recorded
			// start.
			Intent intent = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_MAIN, intent.getAction());
			assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
			assertEquals(app.getPackageName() + ".MainActivity", intent.getComponent().getClassName());
		}
	}

	@Test
	public void wallpaperServiceHandsOutANewEngineBoundToItself() throws Exception {
		Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
		// The first service in this package that answers the wallpaper interface is taken, so the
		// manifest must declare at least one.
		ServiceInfo declared = app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo;
		assertEquals(Manifest.permission.BIND_WALLPAPER, declared.permission);
		Class<? extends WallpaperService> type = Class.forName(declared.name).asSubclass(WallpaperService.class);
		// The class named in the manifest must be Bvefesf, or this cast fails.
		Bvefesf service = (Bvefesf) Robolectric.buildService(type).create().get();
		WallpaperEngine first = (WallpaperEngine) service.onCreateEngine();
		WallpaperEngine second = (WallpaperEngine) service.onCreateEngine();
		// Two calls must give two separate engines, and each keeps a reference to the same service
		// instance.
		assertNotSame(first, second);
		assertSame(service, first.service);
		assertSame(service, second.service);
	}
}
