package com.belvotro.equalizer.free.model

import com.elrorel.equalizer.domain.model.Preset

/**
 * Built-in profiles, taken from the newer app's presets.
 */
class ProfileFactory {

    /**
     * The profile used when the service starts without one: the default preset.
     */
    fun createDefault(): AudioSettings = fromPreset(Preset.default())

    /**
     * Seeds the built-in profiles while no profile is saved, so repeated calls add nothing.
     */
    fun createDefaults() {
        val holder = AudioSettingsHolder.getInstance()
        if (holder.profiles.length() == 0) {
            holder.saveProfile(null, createDefault())
        }
    }

    private fun fromPreset(preset: Preset) =
        AudioSettings(
            (preset.bassBoostValue * 1000).toInt(),
            (preset.virtualizerValue * 1000).toInt(),
            preset.equalizerBands,
        ).apply {
            isEqualizerEnabled = preset.equalizerEnabled
            setProfileName(preset.name)
        }
}
