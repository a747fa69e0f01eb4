/*
 * Holds the drawer's toggles and selections and writes the vibration, spectrum and booster-memory
 * choices onto an existing AppSettings.
 */
package app.drawer

import media.PlayerApp
import model.AppSettings
import uimodel.VibrationSettings

data class DrawerUiState(
    val isPurchased: Boolean = false,
    val isMusicSpectrumEnabled: Boolean = false,
    val isBoosterMemoryEnabled: Boolean = false,
    val selectedPlayerApp: PlayerApp? = null,
    val vibrationSettings: VibrationSettings = VibrationSettings.MEDIUM,
    ) {

    /**
     * Only three fields reach the settings; isPurchased and selectedPlayerApp are not passed to
     * withOptions.
     */
    fun applyTo(oldSettings: AppSettings): AppSettings = oldSettings.withOptions(
        vibrationStrength = vibrationSettings.toVibrationStrength(),
        enableSpectrum = isMusicSpectrumEnabled,
        enableRam = isBoosterMemoryEnabled,
    )

    companion object {

        fun getDefault() = DrawerUiState()
    }

}
