package com.belvotro.equalizer.free.lib.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one demo sound (a res/raw file named by the preset) at a time and reports to its listener
 * whether one plays.
 */
public class PlayerController {

	private static PlayerController instance;

	private final Context context;
	private MediaPlayer player;
	private PlayerListener listener;

	private PlayerController(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new PlayerController(context);
		}
	}

	public static PlayerController getInstance() {
		return instance;
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * Stops the sound that plays and starts the named one.
	 */
	public void setPreset(String preset) {
		stop();
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		try {
			player.setDataSource(context,
					Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + preset));
			player.prepare();
			player.start();
		} catch (IOException e) {
			player.release();
			player = null;
		}
		updateState();
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		updateState();
	}

	public void updateState() {
		if (listener != null) {
			listener.updateMenuItems(player != null ? 1 : 0);
		}
	}
}
