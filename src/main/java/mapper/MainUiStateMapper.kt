/*
 * Converts stored AudioSettings or a Preset into the main screen's MainUiState, and turns that
 * state back into AudioSettings. Band levels become 0..1 slider fractions only for the bands the
 * band mapping shows, and toAudioSettings rebuilds a level for every device band from those
 * fractions. A disabled effect appears on screen as 0, and toAudioSettings treats any value above
 * 0 as enabled, so a disabled effect comes back disabled at 0.
 */
package mapper

import app.equalizer.ui.MainUiState
import com.elrorel.equalizer.domain.model.AudioSettings
import com.elrorel.equalizer.domain.model.EqualizerCapabilities
import com.elrorel.equalizer.domain.model.Preset
import kotlin.math.abs

/**
 * The screen keeps one slider value per shown band as a fraction 0..1 of the device's level range
 * (0.5 is flat on a symmetric range); the engine takes millibels for every device band.
 */
private fun EqualizerCapabilities.toFraction(level: Int): Float =
    if (maxBandValue == minBandValue) 0.5f
    else ((level - minBandValue).toFloat() / (maxBandValue - minBandValue)).coerceIn(0f, 1f)

/**
 * The inverse of toFraction, truncated toward zero by toInt: with the range -1500..1500, a
 * fraction of 0.5 gives 0 and 0.25 gives -750.
 */
private fun EqualizerCapabilities.toLevel(fraction: Float): Int =
    (minBandValue + fraction * (maxBandValue - minBandValue)).toInt()

/**
 * Shown slider i reads device band equalizerBandIndices[i]; an index past the end of bands counts
 * as level 0.
 */
private fun MainUiState.withBands(bands: IntArray, capabilities: EqualizerCapabilities): MainUiState =
    copy(equalizerValues = equalizerBandIndices.map { capabilities.toFraction(bands.getOrElse(it) { 0 }) })

fun MainUiState.applySettings(
    settings: AudioSettings,
    capabilities: EqualizerCapabilities,
    bandMapping: EqualizerCapabilities.BandMapping?,
): MainUiState {
    // Without an explicit mapping, the capabilities' own limited band set decides which bands are
    // shown.
    val mapping = bandMapping ?: capabilities.getLimitedBands()
    return copy(
        equalizerEnabled = settings.equalizerEnabled,
        equalizerBandIndices = mapping.displayBandIndices,
        equalizerBandFrequencies = mapping.displayFrequencies,
        bassBoostValue = if (settings.bassBoostEnabled) settings.bassBoostValue else 0f,
        virtualizerValue = if (settings.virtualizerEnabled) settings.virtualizerValue else 0f,
        volumeBoostValue = if (settings.loudnessEnhancerEnabled) settings.loudnessEnhancerValue else 0f,
    ).withBands(settings.equalizerBands, capabilities)
}

/**
 * The volume boost keeps its current screen value, because only the equalizer, bass boost and
 * virtualizer come from the preset.
 */
fun MainUiState.applyPreset(preset: Preset, presetId: Long, capabilities: EqualizerCapabilities): MainUiState =
    copy(
        selectedPresetId = presetId,
        equalizerEnabled = preset.equalizerEnabled,
        bassBoostValue = preset.bassBoostValue,
        virtualizerValue = preset.virtualizerValue,
    ).withBands(preset.equalizerBands, capabilities)

/** A device band that is not shown takes the level of the nearest shown band. */
fun MainUiState.toAudioSettings(capabilities: EqualizerCapabilities): AudioSettings {
    // With no band indices, slider i is taken to be device band i.
    val shown = equalizerBandIndices.ifEmpty { equalizerValues.indices.toList() }
    val bands = IntArray(capabilities.bandsCount) { band ->
        val nearest = shown.indices.minByOrNull { abs(shown[it] - band) }
        // Ties go to the earlier shown band because minByOrNull keeps the first minimum: with
        // shown bands 1 and 3, band 2 takes the level of band 1. With no shown band, or no slider
        // value for it, the band takes fraction 0.5.
        capabilities.toLevel(nearest?.let { equalizerValues.getOrNull(it) } ?: 0.5f)
    }
    return AudioSettings(
        bassBoostEnabled = bassBoostValue > 0f,
        bassBoostValue = bassBoostValue,
        virtualizerEnabled = virtualizerValue > 0f,
        virtualizerValue = virtualizerValue,
        equalizerEnabled = equalizerEnabled,
        equalizerBands = bands,
        loudnessEnhancerEnabled = volumeBoostValue > 0f,
        loudnessEnhancerValue = volumeBoostValue,
    )
}
