package navigation

import app.equalizer.ui.MainUiListener

/**
 * A player command with nothing playing: opens the saved player, or the player picker when none is
 * saved.
 */
fun MainUiListener.handleNoPlayer() = onOpenPlayerPickerClick(keyboardVisible = false)
