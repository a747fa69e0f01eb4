package app.equalizer.slider

/** The player bar's callbacks and the screen-wide ones MainUiListener builds on. */
interface UiEventHandler {
    // Empty bodies let MainUiListener.Defaults and previews implement only what they use.

    fun onPlayClick() {}

    fun onPauseClick() {}

    fun onPrevClick() {}

    fun onNextClick() {}

    fun onOpenPlayerClick() {}

    fun onOpenPlayerPickerClick(keyboardVisible: Boolean) {}

    fun onPurchaseStateChanged(purchased: Boolean) {}

    fun onShowVibrationDialog() {}

    fun onPermissionsGranted() {}

    fun onPermissionsDenied() {}

    fun onPlayerStarted() {}

    fun onPlayerClosed() {}
}
