/*
 * Robolectric tests of MainActivity, the home screen. It shows five delay buttons, three rating
 * stars and a banner that is requested once. Each delay button replaces the single RTC_WAKEUP
 * alarm for CallServ and finishes the activity. Each star opens the app's store page in a new
 * task, and the Full version menu item shows an interstitial on every selection. The activity is
 * built and resumed in a field initializer, so each test starts with a fresh one.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void opensWithDelaysStarsAndBanner() {
		int[] buttons = { R.id.delay15Button, R.id.delay45Button, R.id.delay120Button, R.id.delay600Button, R.id.delay1800Button };
		String[] words = { "15 seconds", "45 seconds", "2 minutes", "10 minutes", "30 minutes" };
		for (int i = 0; i < buttons.length; i++) {
			Button button = activity.findViewById(buttons[i]);
			assertEquals(words[i], button.getText().toString());
			assertTrue(button.isShown());
		}
		for (int star : new int[] { R.id.rateStar1, R.id.rateStar2, R.id.rateStar3 }) {
			assertTrue(activity.findViewById(star).isShown());
		}
		// The banner is requested once during setup, which the AdView log line records.
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
	}

	@Test
	public void eachDelayButtonReplacesTheAlarmForCallServ() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		Button[] buttons = { activity.delay15Button, activity.delay45Button, activity.delay120Button, activity.delay600Button, activity.delay1800Button };
		int[] seconds = { 15, 45, 120, 600, 1800 };
		for (int i = 0; i < buttons.length; i++) {
			// The trigger time is bracketed by clocks read before and after the click. For the 15
			// s button it must fall between before + 15000 and after + 15000 ms.
			long before = System.currentTimeMillis();
			buttons[i].performClick();
			long after = System.currentTimeMillis();
			// After each click there is still only one alarm, so a later button replaces the
			// earlier alarm instead of adding another.
			assertEquals(1, alarms.getScheduledAlarms().size());
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
			assertTrue(alarm.triggerAtTime >= before + seconds[i] * 1000L && alarm.triggerAtTime <= after + seconds[i] * 1000L);
			assertTrue(shadowOf(alarm.operation).isService());
			assertEquals(CallServ.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
		// The activity is finishing after the clicks, yet every button still scheduled its alarm.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachStarOpensTheStorePage() {
		for (int star : new int[] { R.id.rateStar1, R.id.rateStar2, R.id.rateStar3 }) {
			activity.findViewById(star).performClick();
			Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
	}

	@Test
	public void fullVersionShowsTheLoadedInterstitialAndLoadsTheNext() {
		// The PopupMenu only supplies an empty Menu for the activity to inflate its options into.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.adView)).getMenu();
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.ItemFullVersion);
		assertEquals("Full version", item.getTitle().toString());
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		// Two selections give two log lines because showing uses up the loaded ad. The second show
		// therefore needs the activity to have loaded a new one after the first.
		assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
