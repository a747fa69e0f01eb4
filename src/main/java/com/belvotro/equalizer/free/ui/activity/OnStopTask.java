package com.belvotro.equalizer.free.ui.activity;

import com.belvotro.equalizer.free.ApplicationHandler;

/**
 * Saves the current profile off the main thread when the screen stops.
 */
public class OnStopTask implements Runnable {

	public OnStopTask(MainActivity activity) {
	}

	@Override
	public void run() {
		ApplicationHandler.getSettings().save();
	}
}
