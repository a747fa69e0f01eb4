package com.belvotro.equalizer.free.ui.fragment;

/**
 * Told by the tabs and dialogs when the shared profile changed or the saved profiles did.
 */
public interface TabVisibilityListener {

	void applySettings();

	void refreshProfiles();
}
