/*
 * Negative button of the rate dialog: it shows the interstitial and leaves the rate flag unset, so
 * the prompt reappears later.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.content.DialogInterface;

class RateLaterClickListener implements DialogInterface.OnClickListener {

	final CallActivity activity;

	RateLaterClickListener(CallActivity activity) {
		this.activity =  activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.showInterstitial();
	}
}
