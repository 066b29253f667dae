/*
 * Launch screen where the user picks how long until the fake call. It loads a banner ad and an
 * interstitial, wires the five delay buttons to one DelayOptionClickListener, and makes three star
 * images open the app's store page. The options menu's full-version item only shows the
 * interstitial. DelayOptionClickListener reads the button fields and context here, writes
 * alarmDelaySeconds, and uses it to time the alarm that later starts the call.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	
	/**
	 * Package-visible so DelayOptionClickListener can compare the clicked view's id against each
	 * button.
	 */
	Button delay15Button;
	Button delay45Button;
	Button delay120Button;
	Button delay600Button;
	Button delay1800Button;
	SharedPreferences prefs;
	Context context = this;
	/**
	 * Static, so the value outlives this instance; each delay button click overwrites it before
	 * the alarm is set.
	 */
	static int alarmDelaySeconds = 15;
	private InterstitialAd interstitialAd;
	
	/**
	 * Shows the interstitial only once it has loaded and always starts loading the next one, so a
	 * tap before the first load finishes shows nothing.
	 */
	final void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest2 = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest2);

		prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		
		delay15Button = (Button) findViewById(R.id.delay15Button);
		delay45Button = (Button) findViewById(R.id.delay45Button);
		delay120Button = (Button) findViewById(R.id.delay120Button);
		delay600Button = (Button) findViewById(R.id.delay600Button);
		delay1800Button = (Button) findViewById(R.id.delay1800Button);
		
		// One listener instance serves all five buttons and tells them apart by view id.
		OnClickListener delayClickListener = new DelayOptionClickListener(this);
		
		delay15Button.setOnClickListener(delayClickListener);
		delay45Button.setOnClickListener(delayClickListener);
		delay120Button.setOnClickListener(delayClickListener);
		delay600Button.setOnClickListener(delayClickListener);
		delay1800Button.setOnClickListener(delayClickListener);
		
		ImageView rateStar1 = (ImageView) findViewById(R.id.rateStar1);
		rateStar1.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
		    	try{
		    		// Each star opens the market details page for this package in a new task; any
		    		// failure to start it is caught and ignored.
		    		Intent intent =new Intent(Intent.ACTION_VIEW);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent.setData(Uri.parse("market://details?id="+context.getPackageName()));
					context.startActivity(intent);
		    	} catch (Exception e) { }
	         }
		}); 
		
		ImageView rateStar2 = (ImageView) findViewById(R.id.rateStar2);
		rateStar2.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
		    	try{
		    		Intent intent =new Intent(Intent.ACTION_VIEW);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent.setData(Uri.parse("market://details?id="+context.getPackageName()));
					context.startActivity(intent);
		    	} catch (Exception e) { }
	         }
		}); 
		
		ImageView rateStar3 = (ImageView) findViewById(R.id.rateStar3);
		rateStar3.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
		    	try{
		    		Intent intent =new Intent(Intent.ACTION_VIEW);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent.setData(Uri.parse("market://details?id="+context.getPackageName()));
					context.startActivity(intent);
		    	} catch (Exception e) { }
	         }
		}); 
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu show.
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
	    // Handle item selection
	    switch (item.getItemId()) {
	        // The full-version item shows an ad and consumes the selection; other items fall
	        // through to the default handling.
	        case R.id.ItemFullVersion:
	        	showInterstitial();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

}
