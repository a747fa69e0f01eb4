package com.belvotro.equalizer.free.service;

import android.os.Binder;

/**
 * Hands the running EqualizerService to the client that binds to it.
 */
public class EqualizerBinder extends Binder {

	private final EqualizerService service;

	public EqualizerBinder(EqualizerService service) {
		this.service = service;
	}

	public EqualizerService getService() {
		return service;
	}
}
