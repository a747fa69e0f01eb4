/*
 * Foreground service that keeps one SessionEffect per audio session id and applies a single
 * AudioSettings profile to all of them. Each start command adds the requested session if it is
 * new, then reapplies the profile from the intent, or a default profile when none is given.
 * releaseSession and onDestroy release effects, and each change refreshes the ongoing notification
 * text and sends a widget update.
 */
package com.belvotro.equalizer.free.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belvotro.equalizer.free.ApplicationHandler;
import com.belvotro.equalizer.free.R;
import com.belvotro.equalizer.free.lib.effect.SessionEffect;
import com.belvotro.equalizer.free.model.AudioSettings;
import com.belvotro.equalizer.free.model.ProfileFactory;
import com.belvotro.equalizer.free.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EqualizerService extends Service {

	private final EqualizerBinder binder = new EqualizerBinder(this);

	/**
	 * Keyed by audio session id, with 0 used when an intent carries none. It is created in
	 * onCreate, before any start command or release arrives.
	 */
	private HashMap<Integer, SessionEffect> sessionEffects;
	private Notification notification;
	private PendingIntent contentIntent;
	private NotificationCompat.Builder builder;
	private static final String CHANNEL_ID = "equalizer_service";

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		sessionEffects = new HashMap<>();

		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Newer Android releases require a mutability flag on PendingIntents.
		contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_IMMUTABLE);

		// The channel has to exist before the builder posts on CHANNEL_ID; creating an existing
		// channel again does not duplicate it.
		NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
				CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.app_name)).build());
		builder = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.ic_stat_notify_app)
				.setContentTitle(getString(R.string.app_name)).setContentIntent(contentIntent).setOngoing(true);
		notification = builder.build();
		notification.flags |= Notification.FLAG_NO_CLEAR;

		// Entering the foreground right away satisfies the rule for started services. Later calls
		// reuse id 1 to replace this notification.
		startForeground(1, notification);

	}

	@Override
	public void onDestroy() {

		Iterator<Map.Entry<Integer, SessionEffect>> sessionIterator = sessionEffects.entrySet().iterator();
		while (sessionIterator.hasNext()) {
			Map.Entry<Integer, SessionEffect> entry = sessionIterator.next();
			SessionEffect session = entry.getValue();
			// Each session's effect is released before the foreground state is dropped.
			session.release();
		}

		stopForeground(true);
		ApplicationHandler.getInstance().sendWidgetUpdate();

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		AudioSettings settings = null;
		int sessionId = 0;

		if (intent != null) {
			// Extras can be missing, for example when the system restarts the sticky service with
			// a null intent. That case gives the default profile and session 0.
			settings = intent.getParcelableExtra("profile");
			sessionId = intent.getIntExtra("session", 0);
		}

		if (settings == null) {
			settings = new ProfileFactory().createDefault();
		}

		// An existing session keeps its effect, so repeating a start with the same id only
		// reapplies the settings.
		if (sessionEffects.get(sessionId) == null) {
			SessionEffect effect = new SessionEffect(sessionId);
			sessionEffects.put(sessionId, effect);
		}

		// Applies to every tracked session, not only the one just added.
		applySettings(settings);

		ApplicationHandler.getInstance().sendWidgetUpdate();

		// Asks the system to recreate the service after it is killed, possibly with a null intent.
		return Service.START_STICKY;
	}

	public void releaseSession(int id) {
		if (sessionEffects.containsKey(id)) {
			SessionEffect session = sessionEffects.get(id);
			if (session != null) {
				session.release();
			}
			// The entry is removed even if its value was null, and a widget update is sent even
			// when the id was unknown.
			sessionEffects.remove(id);
		}
		ApplicationHandler.getInstance().sendWidgetUpdate();
	}

	public void applySettings(AudioSettings settings) {

		Iterator<Map.Entry<Integer, SessionEffect>> sessionIterator = sessionEffects.entrySet().iterator();
		while (sessionIterator.hasNext()) {
			Map.Entry<Integer, SessionEffect> entry = sessionIterator.next();
			SessionEffect effect = entry.getValue();
			effect.apply(settings);
		}

		// The shared builder is reused, so only the content text changes between updates.
		notification = builder.setContentText(settings.getProfileName()).build();

		ApplicationHandler.getInstance().sendWidgetUpdate();
		// Calling again with the same id replaces the visible notification.
		startForeground(1, notification);

	}

}
