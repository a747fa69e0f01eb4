/*
 * Android application class that, when the process starts, stores itself as a static instance and
 * then initializes the error notifier, equalizer model, equalizer core, settings holder and
 * service connector in that order. It also offers static shortcuts to those singletons and a
 * helper that tells both home-screen widgets to refresh.
 */
package com.belvotro.equalizer.free;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.belvotro.equalizer.free.lib.core.EqualizerCore;
import com.belvotro.equalizer.free.model.AudioSettingsHolder;
import com.belvotro.equalizer.free.model.EqualizerModel;
import com.belvotro.equalizer.free.service.ServiceConnector;
import com.belvotro.equalizer.free.ui.helper.ErrorNotifier;
import com.belvotro.equalizer.free.ui.widget.LargeWidget;
import com.belvotro.equalizer.free.ui.widget.SmallWidget;

public class ApplicationHandler extends Application {

	private static ApplicationHandler instance;

	public static ApplicationHandler getInstance() {
		return instance;
	}

	public static void log(String msg) {
		Log.e("Equalizer log", msg);
	}

	public static EqualizerCore getEqualizerCore() {
		return EqualizerCore.getInstance();
	}

	public static AudioSettingsHolder getSettings() {
		return AudioSettingsHolder.getInstance();
	}

	public static ServiceConnector getServiceController() {
		return ServiceConnector.getInstance();
	}

	/**
	 * Sends an explicit broadcast to each widget class so both widget kinds redraw. The equalizer
	 * service calls it whenever its sessions or settings change.
	 */
	public void sendWidgetUpdate() {
		Intent largeIntent = new Intent(this, LargeWidget.class);
		largeIntent.setAction(LargeWidget.ACTION_UPDATE_WIDGET);
		sendBroadcast(largeIntent);
		Intent smallIntent = new Intent(this, SmallWidget.class);
		smallIntent.setAction(SmallWidget.ACTION_UPDATE_WIDGET);
		sendBroadcast(smallIntent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line has run.
		instance = this;
		ErrorNotifier.init(this);
		EqualizerModel.init(this);
		EqualizerCore.init(this);
		AudioSettingsHolder.init(this);
		ServiceConnector.init(this);

	}
}
