/*
 * Full-screen fake incoming-call screen. On creation it starts loading an interstitial ad, shows
 * over the lock screen, raises media volume, vibrates in a loop, and loops the default ringtone
 * unless the ring stream is muted. Touching the answer image passes control to
 * CallAnswerTouchListener, which stops the ringtone and, after a delay, calls showNextDialog. The
 * dialog listeners and the timeout runnable read and write this activity's package-visible fields.
 * Shared preferences hold the rate and more-apps flags that decide which prompt appears.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CallActivity extends Activity {
	
	ImageView answerImage;
	MediaPlayer ringtonePlayer;
	SharedPreferences prefs;
	/**
	 * answered and timeoutReached are set by the touch listener and the timeout runnable; together
	 * they decide whether a touch answers the call or shows an ad.
	 */
	boolean answered = false;
	Context context = this;
	boolean timeoutReached = false;

	public static String publisherName = "ExamplePublisher";
	public static String rateDoneKey = "grs";
	public static String moreAppsDoneKey = "ghhh";
	public static boolean searchMarketEnabled = false;

	private static Vibrator vibrator;
	private InterstitialAd interstitialAd;

	/**
	 * Shows the rate prompt until its flag is saved, then the more-apps prompt until its flag is
	 * saved, and only then the interstitial; e.g. with rate done and more-apps not done, the
	 * more-apps dialog appears.
	 */
	final void showNextDialog() {
		if ( ! prefs.getBoolean(rateDoneKey, false) ) {
			showRateDialog();
		}
		else if( ! prefs.getBoolean(moreAppsDoneKey, false) ){
			showMoreAppsDialog();
		}
		else {
			showInterstitial();
		}
	}

	/**
	 * An ad is shown only if one has finished loading, and a new request is made every time so
	 * that a later call has one ready.
	 */
	final void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

	public void showRateDialog() {
		new AlertDialog.Builder(context)
		.setTitle("Can you help?")
		.setCancelable(false)
		.setMessage("Please rate this app if you like it")
		.setNegativeButton("Not now", new RateLaterClickListener(this))
		.setPositiveButton("OK",       new RateOkClickListener(this))
		.show();
	}

	public void showMoreAppsDialog() {
		new AlertDialog.Builder(context)
		.setTitle("Get more apps!")
		.setCancelable(false)
		.setMessage("Please download our other apps")
		.setNegativeButton("Not now", new MoreAppsLaterClickListener(this))
		.setPositiveButton("OK",       new MoreAppsOkClickListener(this))
		.show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_call);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		// These flags let the call screen appear on a locked device without the user unlocking
		// first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);  
		prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

		try {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// The music stream goes to its maximum, with the flag that suppresses the usual sound
			// and vibration feedback for the change.
			audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC, 
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
					);

			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			long[] pattern = { 100, 100 }; // OFF/ON, repeated
			if(vibrator!= null) {
				// Repeat index 0 restarts the pattern from its start, so vibration runs until
				// onDestroy cancels it.
				vibrator.vibrate(pattern,0);
			}
		} catch (Exception e) { }


		try {
			Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			ringtonePlayer = new MediaPlayer();
			ringtonePlayer.setDataSource(this, ringtone);

			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// The ringtone plays only when ring volume is non-zero, so a silenced phone only
			// vibrates.
			if(audioManager.getStreamVolume(AudioManager.STREAM_RING)!=0) {
				ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
				ringtonePlayer.setLooping(true);
				ringtonePlayer.prepare();
				ringtonePlayer.start();
			}
		} catch (Exception e) { }

		answerImage = (ImageView) findViewById(R.id.answerImageView);
		answerImage.setOnTouchListener(new CallAnswerTouchListener(this));

	}

	@Override
	protected void onDestroy() {
		if(vibrator!= null) {
			vibrator.cancel();
		}
		try {
			if ( ringtonePlayer != null )
				ringtonePlayer.stop();
			ringtonePlayer.release();
		} catch (Exception e) { }
		super.onDestroy();
	}

}
