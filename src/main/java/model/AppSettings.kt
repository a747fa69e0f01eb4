/*
 * Holds the app-wide user options with first-run defaults; because the class is Serializable, a
 * stored string that lacks a field decodes that field to its default.
 */
package model

import kotlinx.serialization.Serializable

/**
 * App-wide options, stored as one JSON string by PreferencesDataSource.
 */
@Serializable
data class AppSettings(
    val vibrationStrength: VibrationStrength = VibrationStrength.MEDIUM,
    val isMusicSpectrumEnabled: Boolean = false,
    val isBoosterMemoryEnabled: Boolean = false,
) {
    /**
     * Replaces all three options in a single copy.
     */
    fun withOptions(
        vibrationStrength: VibrationStrength,
        enableSpectrum: Boolean,
        enableRam: Boolean,
    ): AppSettings = copy(
        vibrationStrength = vibrationStrength,
        isMusicSpectrumEnabled = enableSpectrum,
        isBoosterMemoryEnabled = enableRam,
    )
}
