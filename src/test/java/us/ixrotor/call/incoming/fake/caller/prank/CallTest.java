/*
 * Robolectric tests of the fake incoming call from alarm to prompt. A home-screen delay button
 * sets an alarm whose pending intent starts CallServ, which wakes the screen, disables the
 * keyguard and opens CallActivity in a new task. CallActivity rings and vibrates, and a touch on
 * its answer image stops the ring and, three seconds later, shows a rate prompt, then a more-apps
 * prompt, and shows only an interstitial once both are stored as done. Helpers build a ringing
 * call at a chosen ring volume, touch it, advance the paused main looper, press dialog buttons and
 * read the stored flags.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

	/**
	 * JUnit makes a new instance for each test, so these fields belong to the application of the
	 * running test.
	 */
	Application app = RuntimeEnvironment.getApplication();
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	@After
	public void resetSearch() {
		// The flag is static, so without this reset a test that turns it on would change the
		// more-apps link for the tests that run after it.
		CallActivity.searchMarketEnabled = false;
	}

	/**
	 * The ring volume is set before the activity is built because the call decides at setup
	 * whether to play the ringtone. With 0 it only vibrates.
	 */
	ActivityController<CallActivity> ring(int ringVolume) {
		audio.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
		// ShadowMediaPlayer needs media info for a data source before it can play it, so the
		// default ringtone is registered as 30000 ms long with a 0 ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
				new ShadowMediaPlayer.MediaInfo(30000, 0));
		// setup() takes the activity through create, start, post-create and resume, so the ringing
		// has begun when this returns.
		return Robolectric.buildActivity(CallActivity.class).setup();
	}

	static void touch(CallActivity activity) {
		// Only an ACTION_DOWN is sent, at time 0 and point (0, 0). The call answers on that event,
		// so no ACTION_UP is needed.
		activity.answerImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	static void idleFor(int millis) {
		// The main looper is paused in these tests, so delayed tasks such as the 3 s prompt run
		// only when its clock is advanced here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A new call, answered, after its 3 s: the prompt that shows, if any. */
	AlertDialog answeredCall() {
		// Dialogs shown earlier in the test are counted first, so a call that shows no prompt
		// returns null instead of an older dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		touch(ring(5).get());
		idleFor(3000);
		return ShadowDialog.getShownDialogs().size() > dialogs ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs what the click posted, such as a started store activity or a shown
		// interstitial, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int interstitials() {
		// Each shown interstitial writes one log line under this tag, so this is the running total
		// for the current test.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	boolean stored(String key) {
		// Reads the done flags from the preferences file named after the package. A missing key
		// counts as false.
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean(key, false);
	}

	@Test
	public void alarmStartsCallServWhichWakesTheScreenAndOpensTheCall() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.delay15Button.performClick();
		// The pending intent is sent directly instead of advancing the clock. The shadow
		// application records the service start without running it, so the next lines build
		// CallServ from that recorded intent.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<CallServ> service = Robolectric.buildService(CallServ.class, started).create().startCommand(0, 1);

		assertTrue(CallServ.wakeLock.isHeld());
		// The wake lock flags are read by reflection and must be exactly bright screen plus
		// acquire-causes-wakeup.
		int flags = ReflectionHelpers.getField(CallServ.wakeLock, "mFlags");
		assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, flags);
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// The test relies on this lock reporting the state of the keyguard that CallServ disabled.
		ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
		assertFalse(lock.isEnabled());
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		// NEW_TASK is needed because the activity is started from a service rather than an
		// activity.
		assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Destroying the service after it stopped itself must release the wake lock and re-enable
		// the keyguard.
		service.destroy();
		assertFalse(CallServ.wakeLock.isHeld());
		assertTrue(lock.isEnabled());
	}

	@Test
	public void callRingsAndVibratesOverTheLockScreenOrOnlyVibratesWhenRingIsSilent() {
		CallActivity activity = ring(5).get();
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The pattern is 100 ms wait and then 100 ms vibrate. A repeat index of 0 restarts it from
		// the first entry, so it vibrates until cancelled.
		assertArrayEquals(new long[] { 100, 100 }, shadowOf(vibrator).getPattern());
		assertEquals(0, shadowOf(vibrator).getRepeat());
		ShadowMediaPlayer player = shadowOf(activity.ringtonePlayer);
		assertEquals(State.STARTED, player.getState());
		assertTrue(activity.ringtonePlayer.isLooping());
		assertEquals(AudioManager.STREAM_RING, player.getTheAudioStreamType());
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), player.getSourceUri());

		// Cancelling first makes the next check prove that the silent call started the vibration
		// itself.
		vibrator.cancel();
		CallActivity silent = ring(0).get();
		assertTrue(shadowOf(vibrator).isVibrating());
		assertFalse(silent.ringtonePlayer.isPlaying());
	}

	@Test
	public void answerStopsTheRingThenPromptsAfterThreeSecondsUnlessClosing() {
		CallActivity activity = ring(5).get();
		touch(activity);
		assertEquals(R.drawable.call_ans, shadowOf(activity.answerImage.getDrawable()).getCreatedFromResId());
		assertEquals(State.STOPPED, shadowOf(activity.ringtonePlayer).getState());
		// 2999 ms shows nothing and the next 1 ms shows the prompt, so the delay is exactly 3000
		// ms after the touch.
		idleFor(2999);
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		idleFor(1);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// A touch after the call has been answered shows an interstitial.
		touch(activity);
		assertEquals(1, interstitials());

		CallActivity closing = ring(5).get();
		touch(closing);
		// A call finished before its 3 s are up never shows a prompt, so the count stays at 1.
		closing.finish();
		idleFor(3000);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void promptsGoRateThenMoreAppsThenAdsAlone() {
		AlertDialog dialog = answeredCall();
		assertEquals("Can you help?", shadowOf(dialog).getTitle());
		// Declining the rate prompt shows an interstitial and leaves the rate flag unset, so the
		// next call asks again.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, interstitials());
		assertFalse(stored(CallActivity.rateDoneKey));

		dialog = answeredCall();
		assertEquals("Can you help?", shadowOf(dialog).getTitle());
		// Accepting opens the app's store page and stores the rate flag. No interstitial is shown,
		// and the next call moves on to the more-apps prompt.
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(stored(CallActivity.rateDoneKey));

		dialog = answeredCall();
		assertEquals("Get more apps!", shadowOf(dialog).getTitle());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, interstitials());
		assertFalse(stored(CallActivity.moreAppsDoneKey));

		dialog = answeredCall();
		assertEquals("Get more apps!", shadowOf(dialog).getTitle());
		// With search links off, accepting more apps shows an interstitial (2 to 3) and still
		// stores the flag.
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, interstitials());
		assertTrue(stored(CallActivity.moreAppsDoneKey));

		// With both flags stored no prompt appears, and the call only shows its interstitial (the
		// fourth).
		assertEquals(null, answeredCall());
		assertEquals(4, interstitials());
	}

	@Test
	public void storeLinksMarkThePromptsDoneEvenWhenTheStoreFails() {
		// checkActivities(true) makes starting an activity that nothing resolves fail. The rate
		// flag is stored anyway, and an interstitial is shown (count 1).
		shadowOf(app).checkActivities(true);
		press(answeredCall(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, interstitials());
		assertTrue(stored(CallActivity.rateDoneKey));

		shadowOf(app).checkActivities(false);
		CallActivity.searchMarketEnabled = true;
		press(answeredCall(), AlertDialog.BUTTON_POSITIVE);
		// With search links on, accepting more apps opens the publisher search and shows no
		// interstitial, so the count stays at 1.
		assertEquals("market://search?q=pub:" + CallActivity.publisherName, shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(1, interstitials());
		assertTrue(stored(CallActivity.moreAppsDoneKey));
	}

	@Test
	public void closingTheCallReleasesTheRingtoneAndStopsVibrating() {
		ActivityController<CallActivity> call = ring(5);
		ShadowMediaPlayer player = shadowOf(call.get().ringtonePlayer);
		// A full teardown must leave the player released (END) and stop the vibration.
		call.pause().stop().destroy();
		assertEquals(State.END, player.getState());
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
