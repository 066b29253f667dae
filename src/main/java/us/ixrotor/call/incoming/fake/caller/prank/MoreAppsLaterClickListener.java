/*
 * Negative button of the more-apps dialog: it shows the interstitial and leaves the more-apps flag
 * unset, so the dialog returns next time.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.content.DialogInterface;

class MoreAppsLaterClickListener implements DialogInterface.OnClickListener {

	final CallActivity activity;

	MoreAppsLaterClickListener(CallActivity activity) {
		this.activity =  activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.showInterstitial();
	}
}
