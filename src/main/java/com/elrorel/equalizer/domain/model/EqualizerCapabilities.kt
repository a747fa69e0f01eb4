/*
 * Describes which audio effects a device supports, the centre frequency of each equalizer band,
 * and the value range of each control. getLimitedBands cuts the bands down to at most maxBands
 * entries, labels them through getBandFrequency and getFormattedFrequency, and returns them as a
 * BandMapping. Equality, hashing and printing are written by hand so that the bands array is
 * compared, hashed and shown by its contents.
 */
package com.elrorel.equalizer.domain.model

/**
 * With every default in place, bands is empty while bandsCount is 5, so getLimitedBands returns
 * indices 0 to 4, each labelled "n/a".
 */
data class EqualizerCapabilities(
    val equalizerSupported: Boolean = false,
    val virtualizerSupported: Boolean = false,
    val bassBoostSupported: Boolean = false,
    val reverbSupported: Boolean = false,
    val balanceSupported: Boolean = false,
    val loudnessEnhancerSupported: Boolean = false,
    val bandsCount: Int = 5,
    val bands: IntArray = intArrayOf(),
    val minBandValue: Int = -1500,
    val maxBandValue: Int = 1500,
    val maxBassBoost: Int = 1000,
    val maxVirtualizer: Int = 1000,
    val maxLoudness: Int = 2000,
    val maxBalance: Int = 2000
) {

    /**
     * These are parallel lists of equal length: displayFrequencies[i] is the label for the band at
     * displayBandIndices[i].
     */
    data class BandMapping(
        val displayBandIndices: List<Int>,
        val displayFrequencies: List<String>
    )

    /**
     * Any index at or past the end of bands yields 0, which getFormattedFrequency treats as a band
     * with no frequency.
     */
    fun getBandFrequency(index: Int): Int {
        return if (index < bands.size) bands[index] else 0
    }

    fun getFormattedFrequency(index: Int): String {
        val frequency = getBandFrequency(index)
        if (frequency == 0) return "n/a"

        // The value is divided by 1000 once, and again when the result reaches 1000: 62000 gives
        // "62 Hz", while 2000000 gives 2000 and then "2 kHz"; integer division drops any fraction.
        val khz = frequency / 1000
        return if (khz >= 1000) {
            "${khz / 1000} kHz"
        } else {
            "$khz Hz"
        }
    }

    fun getLimitedBands(maxBands: Int = 10): BandMapping {
        if (bandsCount <= maxBands) {
            val indices = (0 until bandsCount).toList()
            // One label per index; a band past the bands array is labelled "n/a".
            val frequencies = indices.map { getFormattedFrequency(it) }
            return BandMapping(indices, frequencies)
        }

        // There are only ten targets, so a maxBands above 10 still yields at most ten entries.
        val targetFrequencies = listOf(
            31000, 62000, 125000, 250000, 500000,
            1000000, 2000000, 4000000, 8000000, 16000000
        ).take(maxBands)

        // For each target frequency pick the index of the closest band, dropping repeats
        val selectedIndices = targetFrequencies.map { targetFreq ->
            bands.indices.minByOrNull { index ->
                kotlin.math.abs(bands[index] - targetFreq)
            } ?: 0
        }.distinct()

        // Several targets can share one nearest band: with bands 60000 and 230000, bandsCount
        // above 3 and maxBands 3, the targets 31000, 62000 and 125000 all pick index 0, which
        // leaves one entry; an empty bands array likewise collapses to index 0.
        val frequencies = selectedIndices.map { getFormattedFrequency(it) }
        return BandMapping(selectedIndices, frequencies)
    }

    // Compares the fields up to maxBandValue, with the bands by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EqualizerCapabilities

        if (equalizerSupported != other.equalizerSupported) return false
        if (virtualizerSupported != other.virtualizerSupported) return false
        if (bassBoostSupported != other.bassBoostSupported) return false
        if (reverbSupported != other.reverbSupported) return false
        if (balanceSupported != other.balanceSupported) return false
        if (loudnessEnhancerSupported != other.loudnessEnhancerSupported) return false
        if (bandsCount != other.bandsCount) return false
        if (!bands.contentEquals(other.bands)) return false
        if (minBandValue != other.minBandValue) return false
        return maxBandValue == other.maxBandValue
    }

    /**
     * Hashes the same fields that equals compares, with contentHashCode for bands, so equal
     * capabilities hash alike; the four max limits after maxBandValue play no part in either
     * method.
     */
    override fun hashCode(): Int {
        var result = equalizerSupported.hashCode()
        result = 31 * result + virtualizerSupported.hashCode()
        result = 31 * result + bassBoostSupported.hashCode()
        result = 31 * result + reverbSupported.hashCode()
        result = 31 * result + balanceSupported.hashCode()
        result = 31 * result + loudnessEnhancerSupported.hashCode()
        result = 31 * result + bandsCount
        result = 31 * result + bands.contentHashCode()
        result = 31 * result + minBandValue
        result = 31 * result + maxBandValue
        return result
    }

    /**
     * contentToString prints each band value rather than the array reference, and all fourteen
     * properties are listed.
     */
    override fun toString(): String {
        return "EqualizerCapabilities(equalizerSupported=$equalizerSupported, " +
            "virtualizerSupported=$virtualizerSupported, bassBoostSupported=$bassBoostSupported, " +
            "reverbSupported=$reverbSupported, balanceSupported=$balanceSupported, " +
            "loudnessEnhancerSupported=$loudnessEnhancerSupported, bandsCount=$bandsCount, " +
            "bands=${bands.contentToString()}, minBandValue=$minBandValue, maxBandValue=$maxBandValue, " +
            "maxBassBoost=$maxBassBoost, maxVirtualizer=$maxVirtualizer, maxLoudness=$maxLoudness, " +
            "maxBalance=$maxBalance)"
    }
}
