package com.belvotro.equalizer.free.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.belvotro.equalizer.free.model.AudioSettings;

/**
 * Starts, binds and stops EqualizerService with the application context, so receivers and
 * widgets can use it too.
 */
public class ServiceConnector {

	private static ServiceConnector instance;

	private final Context context;
	private EqualizerService service;
	private boolean bound;
	private boolean running;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ((EqualizerBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	private ServiceConnector(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new ServiceConnector(context.getApplicationContext());
	}

	public static ServiceConnector getInstance() {
		return instance;
	}

	/**
	 * Starts the service with the current profile for the given audio session and binds to it.
	 */
	public void start(int sessionId) {
		Intent intent = new Intent(context, EqualizerService.class);
		intent.putExtra("profile", AudioSettings.getInstance());
		intent.putExtra("session", sessionId);
		running = true;
		ContextCompat.startForegroundService(context, intent);
		if (!bound) {
			bound = context.bindService(new Intent(context, EqualizerService.class), connection, 0);
		}
	}

	/**
	 * Unbinds and stops the service; it counts as stopped before its onDestroy refreshes the
	 * widgets.
	 */
	public void stopService() {
		release();
		running = false;
		context.stopService(new Intent(context, EqualizerService.class));
	}

	/**
	 * Unbinds only: the effects keep running.
	 */
	public void release() {
		if (bound) {
			context.unbindService(connection);
			bound = false;
		}
		service = null;
	}

	public EqualizerService getService() {
		return service;
	}

	public boolean isServiceRunning() {
		return running;
	}
}
