/*
 * Touch handler for the answer image. The first touch marks the call answered, swaps the image,
 * stops the ringtone, makes later clicks show an ad and schedules CallTimeoutRunnable after 3000
 * ms. Touches after that timeout show an interstitial.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class CallAnswerTouchListener implements View.OnTouchListener {

	final CallActivity activity;

	CallAnswerTouchListener(CallActivity activity) {
		this.activity =  activity;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!activity.answered) {
			activity.answerImage.setImageResource(R.drawable.call_ans);
			activity.answered = true;
			try {
				if ( activity.ringtonePlayer != null )
					activity.ringtonePlayer.stop();
			} catch (Exception e) { }

			activity.answerImage.setOnClickListener(new CallDismissClickListener(this));
			final Handler handler = new Handler();
			handler.postDelayed(new CallTimeoutRunnable(this),3000);

		}else if(activity.timeoutReached) {
			activity.showInterstitial();
		}
		return false;
	}
}
