package com.belvotro.equalizer.free.lib.player;

/**
 * Told whether a demo sound plays: mode 1 while playing, 0 otherwise.
 */
public interface PlayerListener {

	void updateMenuItems(int mode);
}
