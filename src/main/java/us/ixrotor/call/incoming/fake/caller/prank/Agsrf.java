/*
 * Home-screen widget provider: on each update it points the image of every listed widget instance
 * at a tap that opens the app's main screen without a launch animation.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Agsrf extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        for (int i=0; i<N; i++) {
        	int appWidgetId = appWidgetIds[i];
        	try{
	            Intent intent = new Intent(Intent.ACTION_MAIN);
	            intent.addCategory(Intent.CATEGORY_LAUNCHER);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	            // The target is named as the package name plus ".MainActivity", so it follows
	            // whatever package the app runs under.
	            intent.setComponent( new ComponentName(context.getPackageName(), context.getPackageName()+ ".MainActivity") );
	            // Request code 0 and identical intents mean every widget instance shares one
	            // pending intent.
	            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0); 
	
	            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_launch);
	            views.setOnClickPendingIntent(R.id.widgetImageView, pendingIntent);
	            appWidgetManager.updateAppWidget(appWidgetId, views);
        	}  catch (ActivityNotFoundException e) {  }  
        }
    }

}
