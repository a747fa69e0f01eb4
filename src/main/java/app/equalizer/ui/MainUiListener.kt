/*
 * Defines the callbacks through which UI code reports events to one listener: equalizer bands and
 * toggle, bass boost, virtualizer, volume and boost, presets, tabs, vibration, player picking and
 * dialog dismissals. It extends UiEventHandler, so a single object handles both sets of callbacks.
 * The companion holds a private instance whose methods all do nothing, so it keeps no state and
 * needs no call order.
 */
package app.equalizer.ui

import uimodel.VibrationSettings
import app.equalizer.slider.UiEventHandler
import app.equalizer.tabs.Tab
import media.PlayerApp

interface MainUiListener : UiEventHandler {

    companion object {
        // No-op implementation of every callback
        private val Defaults: MainUiListener = object : MainUiListener {
            override fun onPurchaseStateChanged(purchased: Boolean) {}

            override fun onVolumePresetClicked(level: Int) {}

            override fun onBassBoostChanged(value: Float) {}

            override fun onPresetsClick() {}

            override fun onVibrateDuration(duration: Int) {}

            override fun onPreviewVibrationSetting(vibrationSettings: VibrationSettings) {}

            override fun onCloseTips() {}

            override fun onPermissionsGranted() {}

            override fun onSavePresetClick() {}

            override fun onVirtualizerChanged(value: Float) {}

            override fun onPermissionsDenied() {}

            override fun onMainScreenResumed() {}

            override fun onShowVibrationDialog() {}

            override fun onMenuClick() {}

            override fun onSetVibrationStrength(vibrationSettings: VibrationSettings) {}

            override fun onVolumeAlert() {}

            override fun onVibrationDialogDismissed() {}

            override fun onVolumeAlertDeclined() {}

            override fun onShowPlayerPicker() {}

            override fun onVolumeBoostFinished() {}

            override fun hideSavePresetDialog() {}

            override fun onEqualizerToggle(enabled: Boolean) {}


            override fun onGrantedCheck(granted: Boolean) {}

            override fun hidePlayerPicker() {}

            override fun onPlayerStarted() {}

            override fun onSavePlayer(playerApp: PlayerApp) {}

            override fun onPresetSelected(presetId: Long) {}

            override fun onSystemVolumeChanged(volume: Float) {}

            override fun onEqualizerBandChanged(bandIndex: Int, value: Float) {}

            override fun onVolumeBoostChanged(volume: Float) {}

            override fun onTabSelected(tab: Tab) {}

            override fun onSavePreset(presetName: String) {}


            override fun onPlayerClosed() {}

            override fun onSavePresetRequested() {}
        }
    }

    fun onPresetSelected(presetId: Long)

    fun onEqualizerToggle(enabled: Boolean)

    fun onEqualizerBandChanged(bandIndex: Int, value: Float)

    fun onBassBoostChanged(value: Float)

    fun onVirtualizerChanged(value: Float)

    fun onVolumePresetClicked(level: Int)

    fun onSystemVolumeChanged(volume: Float)

    fun onPresetsClick()

    fun onCloseTips()

    fun onSavePresetClick()

    fun onMainScreenResumed()

    fun onMenuClick()

    fun onVolumeBoostChanged(volume: Float)

    fun onTabSelected(tab: Tab)

    fun onVolumeAlert()

    fun onPreviewVibrationSetting(vibrationSettings: VibrationSettings)

    /**
     * The 500 default applies whenever a caller omits the argument. Overrides such as the one in
     * Defaults inherit it and may not declare their own, so changing it here changes the default
     * for every implementation.
     */
    fun onVibrateDuration(duration: Int = 500)

    fun onVibrationDialogDismissed()

    fun onVolumeAlertDeclined()

    fun onShowPlayerPicker()

    fun onSavePlayer(playerApp: PlayerApp)

    fun onSavePreset(presetName: String)

    fun onVolumeBoostFinished()

    fun onGrantedCheck(granted: Boolean)

    fun hideSavePresetDialog()


    fun hidePlayerPicker()


    fun onSetVibrationStrength(vibrationSettings: VibrationSettings)

    fun onSavePresetRequested()
}
