package com.belvotro.equalizer.free.lib.effect

import audio.control.AudioEffectManager
import kotlin.math.nextUp
import com.belvotro.equalizer.free.ApplicationHandler
import com.belvotro.equalizer.free.model.AudioSettings

/**
 * The effects of one audio session (0 is the global mix): the newer engine's effect session,
 * fed with this app's profiles.
 */
class SessionEffect(audioSessionId: Int) {

    private val session = AudioEffectManager(ApplicationHandler.getInstance()).createSession(audioSessionId)

    /**
     * Strengths (0-1000) and the loudness gain (mB, 0-4000) become the newer model's 0-1 floats;
     * nextUp keeps them from truncating to one less on the way back.
     */
    fun apply(settings: AudioSettings) {
        session?.applySettings(
            com.elrorel.equalizer.domain.model.AudioSettings(
                bassBoostEnabled = settings.isBassBoostEnabled,
                bassBoostValue = (settings.bassBoost / 1000f).nextUp(),
                virtualizerEnabled = settings.isVirtualizerEnabled,
                virtualizerValue = (settings.virtualizer / 1000f).nextUp(),
                equalizerEnabled = settings.isEqualizerEnabled,
                equalizerBands = settings.bands ?: IntArray(0),
                loudnessEnhancerEnabled = settings.isLoudnessEnabled,
                loudnessEnhancerValue = (settings.loudness / 4000f).nextUp(),
                reverbPreset = settings.reverb,
            ),
            true,
        )
    }

    fun release() {
        session?.release()
    }
}
