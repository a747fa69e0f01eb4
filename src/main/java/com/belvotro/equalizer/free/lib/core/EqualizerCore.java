/*
 * Keeps one app-wide instance built from a context. Each init call replaces it, and getInstance
 * returns null until init has run.
 */
package com.belvotro.equalizer.free.lib.core;

import android.content.Context;

/**
 * App-wide core singleton, started with the application context.
 */
public class EqualizerCore {

	private static EqualizerCore instance;

	private final Context context;

	private EqualizerCore(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new EqualizerCore(context);
	}

	public static EqualizerCore getInstance() {
		return instance;
	}
}
