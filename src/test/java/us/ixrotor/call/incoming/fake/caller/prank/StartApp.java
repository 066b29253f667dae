/*
 * Opens the launcher activity in Robolectric and prints its content view tree depth-first, one
 * line per view. Each level is indented two more spaces, and each line gives the simple class
 * name, the id's entry name and any TextView text.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: opens the app as the launcher does and prints what the home screen holds. Kept out
 * of the test run; README.md names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Sends log output to standard output, so lines such as the banner request appear together
		// with the printed tree.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		// The activity comes from the manifest's launch intent rather than a named class, so
		// whichever activity is the launcher gets opened.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	static void print(View view, String indent) {
		// Views without an id print no id, since getResourceEntryName cannot look up NO_ID.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		// Buttons are TextViews too, so their labels are printed.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
