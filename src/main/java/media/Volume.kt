/*
 * Models output volume as a system level scaled by a loudness boost, both fractions, and converts
 * to and from a single percent. The settings constructor can snap both parts to 0.1 steps and
 * zeroes the boost when the enhancer is off. The percent constructor fills the system part up to
 * 100 and puts the rest into the boost.
 */
package media

import com.elrorel.equalizer.domain.model.AudioSettings
import kotlin.math.round
import kotlin.math.roundToInt

class Volume (
    val systemVolume: Float, // Float between 0..1
    val boostVolume: Float, // Float between 0..1
){
    constructor(systemVolume: Float, audioSettings: AudioSettings, roundStepEnabled: Boolean): this(
        systemVolume = if (roundStepEnabled) {
            roundToStep(systemVolume)
        } else {
            systemVolume
        },
        boostVolume = if (audioSettings.loudnessEnhancerEnabled) {
            if (roundStepEnabled){
                roundToStep(audioSettings.loudnessEnhancerValue)
            } else {
                audioSettings.loudnessEnhancerValue
            }
        } else {
            // With the enhancer off, the stored enhancer value is ignored, so getPercent reflects
            // the system part alone.
            0f
        }
    )

    /**
     * For 150, systemVolume is 1.0 and boostVolume is 0.5, so getPercent returns 150.
     */
    constructor(volumePercent: Int): this(
        toSystemVolume(volumePercent),
        toBoostVolume(volumePercent),
    )

    fun getPercent(): Int {
        // The boost multiplies the system level: system 0.8 with boost 0.5 gives 0.8 × 1.5 × 100 =
        // 120.
        return ((systemVolume * (boostVolume + 1f)) * 100).roundToInt()
    }

    companion object {
        private fun toBoostVolume(percent: Int): Float {
            // Percent 150 gives 0.5; anything up to 100 gives 0, and anything above 200 is capped
            // at 1.
            return (percent - 100).coerceIn(0, 100).toFloat() / 100
        }
        private fun toSystemVolume(percent: Int): Float {
            // Negative percents give 0 and anything over 100 gives 1.
            return percent.coerceIn(0, 100).toFloat() / 100
        }

        // Keeps values at a half step (x.x5) as they are, otherwise rounds to one decimal
        private fun roundToStep(value: Float): Float {
            // Example: 0.75 gives 75, which ends in 5, so it is kept as 0.75; 0.625 gives 62, so
            // it rounds to 0.6.
            val roundedValue = (value * 100).toInt()
            return if (roundedValue % 10 == 5) {
                roundedValue / 100f
            } else {
                round(value * 10) / 10f
            }
        }
    }






    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Volume) return false

        // Uses compareTo instead of == so that NaN equals NaN and 0.0 differs from -0.0, which
        // keeps equals consistent with Float.hashCode.
        if (systemVolume.compareTo(other.systemVolume) != 0) return false
        if (boostVolume.compareTo(other.boostVolume) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = systemVolume.hashCode()
        result = 31 * result + boostVolume.hashCode()
        return result
    }

    override fun toString(): String {
        return "Volume(systemVolume=$systemVolume, boostVolume=$boostVolume)"
    }


}
