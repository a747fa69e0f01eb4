package audio

import audio.control.AudioSession
import com.elrorel.equalizer.domain.model.EqualizerCapabilities

/**
 * Creates and releases the effect sessions of audio session ids and probes what the device
 * supports. AudioEffectManager is the implementation.
 */
interface AudioEffectController {
    fun createSession(sessionId: Int): AudioSession?

    fun releaseSession(session: AudioSession)

    fun getCapabilities(): EqualizerCapabilities
}
