package com.belvotro.equalizer.free.ui.helper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad banner (a closed ad service): it shows no ad and leaves the container
 * empty; the lifecycle calls do nothing.
 */
public class AdBannerController {

	public AdBannerController(LinearLayout container, Activity activity) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
