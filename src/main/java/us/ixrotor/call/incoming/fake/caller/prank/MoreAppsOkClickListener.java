/*
 * Positive button of the more-apps dialog. It opens a market search for the publisher only when
 * searchMarketEnabled is set; otherwise, or if that start fails, it shows the interstitial.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class MoreAppsOkClickListener implements DialogInterface.OnClickListener {

	final CallActivity activity;

	MoreAppsOkClickListener(CallActivity activity) {
		this.activity =  activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if ( CallActivity.searchMarketEnabled ) {
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:"+CallActivity.publisherName));
				activity.startActivity(intent);
			} catch (Exception e) { activity.showInterstitial(); }
		}else
			activity.showInterstitial();
		// The flag is saved whichever branch ran, so showNextDialog moves on to the interstitial
		// after this.
		SharedPreferences.Editor e = activity.prefs.edit();
		e.putBoolean(CallActivity.moreAppsDoneKey, true);
		e.commit();
	}
}
