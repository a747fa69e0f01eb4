/*
 * Compact widget provider that shows only the equalizer bands, without bass boost or virtualizer
 * bars, plus a service on/off toggle. Update broadcasts go through updateWidgets into onUpdate for
 * every placed instance. Start and stop broadcasts are handled here in onReceive, including those
 * sent from LargeWidget's toggle button. Each rebuild reads the shared equalizer model, the audio
 * settings and the service state.
 */
package com.belvotro.equalizer.free.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.belvotro.equalizer.free.R;
import com.belvotro.equalizer.free.model.AudioSettings;
import com.belvotro.equalizer.free.model.EqualizerModel;
import com.belvotro.equalizer.free.service.ServiceConnector;
import com.belvotro.equalizer.free.ui.activity.MainActivity;

public class SmallWidget extends AppWidgetProvider
{	
	protected boolean widgetEnabled = false;
	
	public static String ACTION_UPDATE_WIDGET = "com.belvotro.equalizer.free.UPDATE_WIDGET";
	public static String ACTION_START_SERVICE = "com.belvotro.equalizer.free.START_SERVICE";
	public static String ACTION_STOP_SERVICE = "com.belvotro.equalizer.free.STOP_SERVICE";
	
	protected int getLayoutId()
	{
		return R.layout.small_widget;
	}

	/**
	 * Collects the ids of every instance of this provider and rebuilds them all in one onUpdate
	 * call.
	 */
	protected void updateWidgets(Context context)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, SmallWidget.class)));		
	}
	
	/**
	 * Handles the widget update and the service start/stop actions.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		if (action.equals(ACTION_UPDATE_WIDGET))
		{
			updateWidgets(context);
		}
		else if (action.equals(ACTION_STOP_SERVICE))
		{			
			ServiceConnector.getInstance().stopService();
		}
		else if (action.equals(ACTION_START_SERVICE))
		{			
			// Session 0 is used because the widget has no player session to attach to.
			ServiceConnector.getInstance().start(0);
		}
		else
		{
			// Standard widget broadcasts fall through to the base class, which calls onUpdate.
			super.onReceive(context, intent);
		}
	}
	
	/**
	 * Rebuilds the band views and the toggle button of every given widget.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager widgetManager, int[] widgetIds)
	{	
		for (int i = 0; i < widgetIds.length; i++)
		{
			int widgetId = widgetIds[i];
			
			RemoteViews container = new RemoteViews(context.getPackageName(), getLayoutId());
			
			EqualizerModel equalizerModel = EqualizerModel.getInstance();
			AudioSettings audioSettings = AudioSettings.getInstance();
			ServiceConnector serviceConnector = ServiceConnector.getInstance();
			boolean serviceRunning = serviceConnector.isServiceRunning();
				
			int bandsCount = equalizerModel.getBandFrequencies().length;
			// The bar range is the span from the minimum to the maximum band level. For example,
			// -1500 to 1500 gives 3000.
			int equalizerMaxLevel = equalizerModel.getMaxBandLevel() + Math.abs(equalizerModel.getMinBandLevel());
			int layoutId;

			container.removeAllViews(R.id.bands);

			for (int p = 0; p < bandsCount; p++)
			{
				layoutId = R.layout.widget_band;
				// Offsets the signed band level by the size of the minimum. A band at 0 with a
				// minimum of -1500 shows 1500 of 3000, the middle of the bar.
				int equalizerBandProgress = Math.abs(equalizerModel.getMinBandLevel()) + audioSettings.getBand(p);
				
				// The disabled layout is used when the equalizer is off or the service is not
				// running; the level is still shown.
				if (!audioSettings.isEqualizerEnabled() || !serviceRunning)
				{
					layoutId = R.layout.widget_band_disabled;
				}			
				
				RemoteViews band = new RemoteViews(context.getPackageName(), layoutId);
				band.setProgressBar(R.id.pb, equalizerMaxLevel, equalizerBandProgress, false);
				band.setTextViewText(R.id.freq, equalizerModel.getBandFrequencyLabel(p));				
				container.addView(R.id.bands, band);
			}
			
			RemoteViews delimiter = new RemoteViews(context.getPackageName(), R.layout.widget_delimeter);
			container.addView(R.id.bands, delimiter);
			
			Intent intent = new Intent(context, MainActivity.class);
			// Request code 0 and the same flags, so all instances share one PendingIntent for opening the
			// activity.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

			container.setOnClickPendingIntent(R.id.bands, pendingIntent);
			
			// The toggle carries the action that flips the current state. The status and button
			// icons reflect whether the service is running now.
			String buttonAction = ACTION_START_SERVICE;
			
			if (serviceRunning)
			{
				buttonAction = ACTION_STOP_SERVICE;
				container.setImageViewResource(R.id.status, R.drawable.widget_indicator_active);
				container.setImageViewResource(R.id.toggle_button, R.drawable.ic_widget_active);
			}
			else
			{
				container.setImageViewResource(R.id.status, R.drawable.widget_indicator_inactive);
				container.setImageViewResource(R.id.toggle_button, R.drawable.ic_widget_inactive);
			}
			
			Intent toggleIntent = new Intent(context, SmallWidget.class);
			toggleIntent.setAction(buttonAction);
			// The start and stop actions differ, so each gets its own PendingIntent even though
			// both use request code 0.
			PendingIntent togglePendingIntent = PendingIntent.getBroadcast(context, 0, toggleIntent, PendingIntent.FLAG_IMMUTABLE);
			container.setOnClickPendingIntent(R.id.toggle_button, togglePendingIntent);
			
			widgetManager.updateAppWidget(widgetId, container);
		}
	}		
}
