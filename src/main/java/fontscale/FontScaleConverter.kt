package fontscale

import java.util.Arrays
import kotlin.math.abs
import kotlin.math.sign

/**
 * Represents a mapping between non-linear Sp units (density-independent, scale-dependent) and Dp
 * units for a specific font scale.
 *
 * The fromSp and toDp inputs are 2 arrays of the same length representing equivalent Sp and Dp
 * values, respectively, in ascending order. That is, fromSp (and thereby toDp) must be strictly
 * increasing.
 *
 * These two lists are later used to linearly interpolate Sp values to get the corresponding Dp
 * values.
 */
class FontScaleConverter(private val fromSpValues: FloatArray, private val toDpValues: FloatArray) :
    FontScale {

    companion object {
        /**
         * Works on the magnitude and restores the sign, so f(-x) is -f(x).
         */
        private fun interpolateValue(
            toConvert: Float,
            rangeToConvert: FloatArray,
            range: FloatArray
        ): Float {
            val toConvertAbs = abs(toConvert)
            val sign = sign(toConvert)

            // binarySearch needs rangeToConvert ascending, so toDpValues must be ascending too for
            // dpToSp.
            val index = Arrays.binarySearch(rangeToConvert, toConvertAbs)
            return sign *
                when {
                    // If the value is found, return the corresponding value to dp
                    index >= 0 -> range[index]

                    // If the value is not found, interpolate the value
                    else -> {
                        // Insertion point: for fromSp [10, 20] and 15, index is -2, so highIndex 1
                        // and lowIndex 0.
                        val highIndex = -(index + 1)
                        val lowIndex = highIndex - 1

                        val dpAtTheHighIndex: Float
                        val valueAtTheHighIndex: Float

                        val valueAtTheLowIndex: Float
                        val dpAtTheLowIndex: Float

                        when {
                            // This value is larger than our largest Sp value. Collinearity assumes that
                            // we can
                            // just continue on the line from the largest Sp value to this value.
                            lowIndex >= rangeToConvert.size - 1 -> {
                                val lastItemFrom = rangeToConvert[rangeToConvert.size - 1]
                                val lastItemTo = range[rangeToConvert.size - 1]
                                // Avoids dividing by zero when the only mapped value is 0.
                                return if (lastItemFrom == 0.0f) {
                                    0.0f
                                } else {
                                    toConvert * (lastItemTo / lastItemFrom)
                                }
                            }

                            // The value is smaller than the smallest value in the map. We think of this case
                            // as if the corresponding part in the wider graph (going from (0,0)) to the
                            // smallest.
                            lowIndex == -1 -> {
                                // The start point if is small as 0.
                                valueAtTheLowIndex = 0.0f
                                dpAtTheLowIndex = 0.0f

                                valueAtTheHighIndex = rangeToConvert[0]
                                dpAtTheHighIndex = range[0]
                            }
                            else -> {
                                valueAtTheLowIndex = rangeToConvert[lowIndex]
                                dpAtTheLowIndex = range[lowIndex]

                                valueAtTheHighIndex = rangeToConvert[highIndex]
                                dpAtTheHighIndex = range[highIndex]
                            }
                        }

                        // Between (10, 12) and (20, 30), 15 maps to 21.
                        Interpolation.lerp(
                            dpAtTheLowIndex,
                            dpAtTheHighIndex,
                            valueAtTheLowIndex,
                            valueAtTheHighIndex,
                            toConvertAbs
                        )
                    }
                }
        }
    }

    /**
     * Ordering is not checked here; only equal, non-zero lengths are enforced.
     */
    init {
        // Check input
        require(
            fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()
        ) { "Array lengths must match and be nonzero" }
    }

    /** Converts this Sp value to Dp by linear interpolation between the mapped values. */
    override fun Float.spToDp(): Float = interpolateValue(this, fromSpValues, toDpValues)

    /** Converts this Dp value to Sp by linear interpolation between the mapped values. */
    override fun Float.dpToSp(): Float = interpolateValue(this, toDpValues, fromSpValues)

    /**
     * Compares array contents, not identity, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false

        return fromSpValues.contentEquals(other.fromSpValues) &&
            toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String =
        "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, toDpValues=${toDpValues.contentToString()}}"
}
