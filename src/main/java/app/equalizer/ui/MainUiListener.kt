package app.equalizer.ui

import z8.VibrationSettings
import app.equalizer.slider.UiEventHandler
import app.equalizer.tabs.Tab
import media2.PlayerApp

/**
 * Receives the main screen's UI events on top of those from UiEventHandler. Every member here is
 * abstract, so an implementer has to override each one.
 */
interface MainUiListener : UiEventHandler {

    /**
     * Defaults overrides every abstract member, including onPurchaseStateChanged, which must be
     * declared in UiEventHandler because it is marked override here. A member added to either
     * interface needs an empty body in Defaults too, or this object no longer compiles.
     */
    companion object {
        // No-op implementation of every callback
        private val Defaults: MainUiListener = object : MainUiListener {
            override fun onPurchaseStateChanged(purchased: Boolean) {}

            override fun onPlaybackPositionChanged(position: Long) {}

            override fun onBassBoostChanged(value: Float) {}

            override fun onEqualizerApplied() {}

            override fun onHappyMoment(duration: Int) {}

            override fun onVibrationSettingsChanged(vibrationSettings: VibrationSettings) {}

            override fun onEqualizerCleared() {}

            override fun onPermissionsGranted() {}

            override fun onEqualizerReset() {}

            override fun onVirtualizerChanged(value: Float) {}

            override fun onPermissionsDenied() {}

            override fun onEqualizerStarted() {}

            override fun onTipsShown() {}

            override fun onEqualizerStopped() {}

            override fun onVibrationSettingsSaved(vibrationSettings: VibrationSettings) {}

            override fun onVibrationDialogShown() {}

            override fun onDialogDismissed() {}

            override fun onVolumeAlertDismissed() {}

            override fun onPresetsRequested() {}

            override fun onPlayerPickerOpened() {}

            override fun onEqualizerOpened() {}

            override fun onEqualizerEnabledChanged(enabled: Boolean) {}

            override fun onTabsClosed() {}

            override fun onMusicSpectrumToggled(visible: Boolean) {}

            override fun onPlayerOpened() {}

            override fun onPlayerStarted() {}

            override fun onMediaAppSelected(playerApp: PlayerApp) {}

            override fun onPresetSelected(id: Int) {}

            override fun onSystemVolumeChanged(value: Float) {}

            override fun onBandLevelChanged(band: Int, level: Float) {}

            override fun onVolumeBoostChanged(value: Float) {}

            override fun onTabSelected(tab: Tab) {}

            override fun onPresetSaved(presetName: String) {}

            override fun onEqualizerVisibilityChanged() {}

            override fun onPlayerClosed() {}

            override fun onSavePresetRequested() {}
        }
    }

    fun onPresetSelected(id: Int)

    fun onEqualizerEnabledChanged(enabled: Boolean)

    fun onBandLevelChanged(band: Int, level: Float)

    fun onBassBoostChanged(value: Float)

    fun onVirtualizerChanged(value: Float)

    fun onPlaybackPositionChanged(position: Long)

    fun onSystemVolumeChanged(value: Float)

    fun onEqualizerApplied()

    fun onEqualizerCleared()

    fun onEqualizerReset()

    fun onEqualizerStarted()

    fun onEqualizerStopped()

    fun onVolumeBoostChanged(value: Float)

    fun onTabSelected(tab: Tab)

    fun onVibrationDialogShown()

    fun onVibrationSettingsChanged(vibrationSettings: VibrationSettings)

    /**
     * Overrides inherit this default and may not declare their own, so a call through this
     * interface with no argument always passes 500.
     */
    fun onHappyMoment(duration: Int = 500)

    fun onDialogDismissed()

    fun onVolumeAlertDismissed()

    fun onPresetsRequested()

    fun onMediaAppSelected(playerApp: PlayerApp)

    fun onPresetSaved(presetName: String)

    fun onPlayerPickerOpened()

    fun onMusicSpectrumToggled(visible: Boolean)

    fun onEqualizerOpened()

    fun onTabsClosed()

    fun onPlayerOpened()

    fun onEqualizerVisibilityChanged()

    fun onVibrationSettingsSaved(vibrationSettings: VibrationSettings)

    fun onSavePresetRequested()
}
