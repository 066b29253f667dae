/*
 * Click handler installed once the call is answered; each click asks the call screen to show its
 * interstitial.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.view.View;

class CallDismissClickListener implements View.OnClickListener {

	final CallAnswerTouchListener touchListener;

	CallDismissClickListener(CallAnswerTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onClick(View v) {
		touchListener.activity.showInterstitial();
	}
}
