/*
 * Home-screen widget provider that draws one bar per equalizer band, bars for bass boost and
 * virtualizer, and a toggle that starts or stops the equalizer service. Broadcasts with the update
 * action rebuild every placed instance through updateWidgets, which passes all instance ids into
 * onUpdate. Each rebuild reads the shared equalizer model, the audio settings and the service
 * state. It greys out effects that are off, or all of them when the service is not running, and
 * wires taps on the bars to open the main activity.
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

public class LargeWidget extends AppWidgetProvider
{	
	/**
	 * SmallWidget declares the same three action strings and reacts to them the same way.
	 */
	public static String ACTION_UPDATE_WIDGET = "com.belvotro.equalizer.free.UPDATE_WIDGET";
	public static String ACTION_START_SERVICE = "com.belvotro.equalizer.free.START_SERVICE";
	public static String ACTION_STOP_SERVICE = "com.belvotro.equalizer.free.STOP_SERVICE";
	
	/**
	 * Root layout inflated for each instance's container.
	 */
	protected int getLayoutId()
	{
		return R.layout.large_widget;
	}
	
	/**
	 * Asks the manager for the ids of every instance of this provider and redraws them all at
	 * once.
	 */
	protected void updateWidgets(Context context)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		onUpdate(
			context, 
			appWidgetManager, 
			appWidgetManager.getAppWidgetIds(new ComponentName(context, LargeWidget.class))
		);		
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
			// Starts the service with session 0, because a widget has no player session of its
			// own.
			ServiceConnector.getInstance().start(0);
		}
		else
		{
			// Any other action, including the system's standard widget broadcasts, goes to the
			// base class, which dispatches to onUpdate.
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
			// The bar range is the full span of band levels. For example, a minimum of -1500 and a
			// maximum of 1500 give a range of 3000.
			int equalizerMaxLevel = equalizerModel.getMaxBandLevel() + Math.abs(equalizerModel.getMinBandLevel());
			int layoutId;

			container.removeAllViews(R.id.bands);

			for (int p = 0; p < bandsCount; p++)
			{
				layoutId = R.layout.widget_band;
				// Shifts the signed level into the bar range. With a minimum of -1500, a band at
				// -300 shows 1200 of 3000, and a flat band at 0 sits in the middle.
				int equalizerBandProgress = Math.abs(equalizerModel.getMinBandLevel()) + audioSettings.getBand(p);
				
				// When the equalizer is off or the service is stopped, the disabled-looking layout
				// is used, but the level is still drawn.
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
			
			layoutId = R.layout.widget_band;
			// Bass boost and virtualizer values are drawn as they are, with the model's maximum
			// strength as the bar range.
			int bassBandProgress = audioSettings.getBassBoost();
			
			if (!audioSettings.isBassBoostEnabled() || !serviceRunning)
			{
				layoutId = R.layout.widget_band_disabled;
			}
			
			RemoteViews bass = new RemoteViews(context.getPackageName(), layoutId);
			bass.setProgressBar(R.id.pb, equalizerModel.getMaxBassBoostStrength(), bassBandProgress, false);
			bass.setTextViewText(R.id.freq, context.getString(R.string.widget_bass));
			container.addView(R.id.bands, bass);			
			
			layoutId = R.layout.widget_band;
			int virtualizerBandProgress = audioSettings.getVirtualizer();
			
			if (!audioSettings.isVirtualizerEnabled() || !serviceRunning)
			{
				layoutId = R.layout.widget_band_disabled;
			}
			
			RemoteViews virtualizer = new RemoteViews(context.getPackageName(), layoutId);
			virtualizer.setProgressBar(R.id.pb, equalizerModel.getMaxVirtualizerStrength(), virtualizerBandProgress, false);
			virtualizer.setTextViewText(R.id.freq, context.getString(R.string.widget_virtualizer));
			container.addView(R.id.bands, virtualizer);
			
			delimiter = new RemoteViews(context.getPackageName(), R.layout.widget_delimeter);
			container.addView(R.id.bands, delimiter);
			
			Intent intent = new Intent(context, MainActivity.class);
			// Request code 0 and the same flags, so every widget instance shares one PendingIntent for
			// opening the activity.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

			container.setOnClickPendingIntent(R.id.bands, pendingIntent);
			
			// The toggle sends the opposite of the current state: stop while the service is
			// running, start otherwise. The icons show the current state.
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
			
			// The toggle broadcast is addressed to SmallWidget, whose onReceive handles the same
			// start and stop actions. Because the two actions differ, they yield distinct
			// PendingIntents even though both use request code 0.
			Intent toggleIntent = new Intent(context, SmallWidget.class);
			toggleIntent.setAction(buttonAction);
			PendingIntent togglePendingIntent = PendingIntent.getBroadcast(context, 0, toggleIntent, PendingIntent.FLAG_IMMUTABLE);
			container.setOnClickPendingIntent(R.id.toggle_button, togglePendingIntent);
			
			widgetManager.updateAppWidget(widgetId, container);
		}
	}
}
