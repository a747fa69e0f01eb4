package com.belvotro.equalizer.free.ui.fragment;

/**
 * Gets the demo sound chosen in MusicDialog.
 */
public interface MusicListener {

	void applyPreset(String preset);
}
