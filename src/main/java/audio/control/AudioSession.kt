package audio.control

import com.elrorel.equalizer.domain.model.AudioSettings

/**
 * The audio effects attached to one audio session id.
 */
interface AudioSession {
    val sessionId: Int

    fun applySettings(settings: AudioSettings, enabled: Boolean)

    fun setEnabled(enabled: Boolean)

    fun release()
}
