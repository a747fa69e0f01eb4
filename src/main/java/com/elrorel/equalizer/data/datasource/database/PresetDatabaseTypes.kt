/*
 * Names the preset kinds, each with a display string and an icon.
 */
package com.elrorel.equalizer.data.datasource.database

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belvotro.equalizer.free.R

object PresetDatabaseTypes {
    /**
     * Default presets are stored under these constant names; user presets show as CUSTOM.
     */
    enum class PresetType(@StringRes val nameRes: Int, @DrawableRes val iconRes: Int) {
        CUSTOM(R.string.preset_type_custom, R.drawable.ic_preset_type_custom),
        VOCAL_BOOST(R.string.preset_type_vocal_boost, R.drawable.ic_preset_type_vocal_boost),
        BASS(R.string.preset_type_bass, R.drawable.ic_preset_type_bass),
        ELECTRONIC(R.string.preset_type_electronic, R.drawable.ic_preset_type_electronic),
        ROCK(R.string.preset_type_rock, R.drawable.ic_preset_type_rock),
        RNB(R.string.preset_type_rnb, R.drawable.ic_preset_type_rnb);

        companion object {
            /**
             * Matches the stored name exactly against the constant names, with case. For example,
             * "BASS" gives BASS, while "Bass" or a user's own name gives null.
             */
            fun fromName(name: String): PresetType? = entries.firstOrNull { it.name == name }
        }
    }
}
