/*
 * Broadcast receiver that starts the equalizer service after boot, and again when a player opens
 * an audio effect session, as long as the settings report the equalizer enabled. On a
 * close-session broadcast whose package extra equals this app's package, it asks a bound service
 * to release that session.
 */
package com.belvotro.equalizer.free.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import com.belvotro.equalizer.free.ApplicationHandler;

public class EqualizerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (ApplicationHandler.getSettings().isEnabled()) {
				// Boot carries no audio session, so session 0 is requested.
				ServiceConnector.getInstance().start(0);
			}
		}

		if (intent.getAction().equals(
				AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)) {
			// The session id is read only after hasExtra confirms it, so the 0 default below is
			// not used.
			if (ApplicationHandler.getSettings().isEnabled()
					&& intent.hasExtra(AudioEffect.EXTRA_AUDIO_SESSION)) {
				ServiceConnector.getInstance().start(
						intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0));
			}
		}

		if (intent.getAction().equals(
				AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)) {
			// Null when no service is bound, and then the close broadcast is ignored.
			EqualizerService service = ServiceConnector.getInstance().getService();
			if (intent.hasExtra(AudioEffect.EXTRA_PACKAGE_NAME)
					&& service != null
					&& context.getPackageName().equals(
							intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME))
					&& intent.hasExtra(AudioEffect.EXTRA_AUDIO_SESSION)) {
				service.releaseSession(intent.getIntExtra(
						AudioEffect.EXTRA_AUDIO_SESSION, 0));
			}

		}

	}

}
