package us.ixrotor.call.incoming.fake.caller.prank;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * Started by the alarm. It wakes the screen, dismisses the keyguard, opens CallActivity and then
 * stops itself.
 */
public class CallServ extends Service {

	static PowerManager.WakeLock wakeLock;
	KeyguardManager.KeyguardLock keyguardLock;

	@Override
	public void onCreate() {
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onDestroy() {
		// The screen is already awake and CallActivity shows over the lock screen by its own window
		// flags, so the lock and the keyguard are given back as soon as the service stops.
		wakeLock.release();
		keyguardLock.reenableKeyguard();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, rather than only
		// keeping an already-lit screen on.
		wakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"bbbb" 
				);

		wakeLock.acquire();
		
		KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
	    keyguardLock = km.newKeyguardLock("TAG");
	    keyguardLock.disableKeyguard();
		
		Intent i = new Intent(getBaseContext(), CallActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(i); 
        
		this.stopSelf();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
