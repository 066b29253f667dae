/*
 * Positive button of the rate dialog: it opens this package's market details page and shows the
 * interstitial if that start fails.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class RateOkClickListener implements DialogInterface.OnClickListener {

	final CallActivity activity;

	RateOkClickListener(CallActivity activity) {
		this.activity =  activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		try{
			Intent i =new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse("market://details?id="+activity.context.getPackageName()));
			activity.context.startActivity(i);
		}  catch (Exception e) {  activity.showInterstitial();}
		// The flag is saved even when the store could not open, so the next showNextDialog goes on
		// to the more-apps prompt.
		SharedPreferences.Editor e = activity.prefs.edit();
		e.putBoolean(CallActivity.rateDoneKey, true);
		e.commit();
	}
}
