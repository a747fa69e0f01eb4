/*
 * Serializable settings choice whose constants each carry a label string resource and map
 * one-to-one to VibrationStrength by matching name.
 */
package uimodel

import androidx.annotation.StringRes
import com.belvotro.equalizer.free.R
import kotlinx.serialization.Serializable
import model.VibrationStrength

@Serializable
enum class VibrationSettings(@StringRes val stringRes: Int) {
    OFF(R.string.vibration_off),
    MEDIUM(R.string.vibration_medium),
    HARD(R.string.vibration_hard)
    ;

    /**
     * Neither when has an else branch, so a constant added to either type must be mapped in both
     * directions before this compiles.
     */
    fun toVibrationStrength(): VibrationStrength {
        return when(this) {
            OFF -> VibrationStrength.OFF
            MEDIUM -> VibrationStrength.MEDIUM
            HARD -> VibrationStrength.HARD
        }
    }

    companion object {
        fun fromVibrationStrength(vibrationStrength: VibrationStrength): VibrationSettings {
            return when(vibrationStrength) {
                VibrationStrength.OFF -> OFF
                VibrationStrength.MEDIUM -> MEDIUM
                VibrationStrength.HARD -> HARD
            }
        }
    }
}
