package com.belvotro.equalizer.free.model

import com.belvotro.equalizer.free.ApplicationHandler
import com.elrorel.equalizer.domain.model.Preset
import database.DatabaseModule
import org.json.JSONArray

/**
 * Built-in profiles, taken from the newer app's presets: the default one and the preset types'.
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
            for ((type, bands, bassBoost) in DatabaseModule.DefaultPresetsCallback.defaults) {
                val levels = JSONArray(bands).let { array -> IntArray(array.length()) { array.getInt(it) } }
                holder.saveProfile(null, AudioSettings(bassBoost, 0, levels).apply {
                    setProfileName(ApplicationHandler.getInstance().getString(type.nameRes))
                })
            }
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
