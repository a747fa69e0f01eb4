package app.equalizer.ui

import uimodel.VibrationSettings
import app.equalizer.tabs.Tab
import com.elrorel.equalizer.domain.model.Preset
import media.PlayerApp
import media.PlayerState

/**
 * Immutable snapshot of the main screen. Change it with copy.
 */
data class MainUiState(
    val isPurchased: Boolean = false,
    val selectedTab: Tab = Tab.EQUALIZER,
    val selectedPresetId: Long? = null,
    val equalizerEnabled: Boolean = false,
    val equalizerValues: List<Float> = defaultEqualizerValues(),
    val equalizerBandIndices: List<Int> = emptyList(),
    val equalizerBandFrequencies: List<String> = emptyList(),
    val bassBoostValue: Float = 0f,
    val virtualizerValue: Float = 0f,
    val playerState: PlayerState = PlayerState(),
    val availableMediaApps: List<PlayerApp>? = null,
    val allPresets: List<Preset> = emptyList(),
    val vibrationSettings: VibrationSettings = VibrationSettings.MEDIUM,
    val isMusicSpectrumVisible: Boolean = false,
    val volumeBoostValue: Float = 0f,
    val systemVolume: Float = 0.5f,
    val allowPermissions: Boolean = true,
    val showSavePresetDialog: Boolean = false,
    val showTips: Boolean = false,
    val showPlayerPicker: Boolean = false,
    val showVibrationDialog: Boolean = false,
    val showVolumeAlertDialog: Boolean = false

) {
    /** Gets the system volume scaled by the volume boost, capped at 2 */
    val scaledSystemVolume: Float
        get() {
            // Return 0f if system volume is 0
            if (systemVolume <= 0f) return 0f

            // Clamp volume boost to 0-1 and turn it into a factor of 1-2
            val boost = 1f + volumeBoostValue.coerceIn(0f, 1f)

            // Combine system volume and boost, capped at 2
            // Example: systemVolume 0.8 with volumeBoostValue 0.5 gives 0.8 * 1.5 = 1.2.
            // systemVolume 1.2 with boost 3 (clamped to 1) gives 2.4, capped to 2.
            return (systemVolume * boost).coerceAtMost(2f)
        }


    companion object Factory {

        fun defaultState(): MainUiState = MainUiState()

        /**
         * Ten entries at 0.5f. The band index and frequency lists default to empty, so this length
         * is not tied to them.
         */
        fun defaultEqualizerValues() = List(10) { 0.5f }
    }


}
