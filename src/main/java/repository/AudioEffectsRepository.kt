/*
 * Applies AudioSettings and the on/off state to audio sessions; ApplyEqualizerUseCase and
 * UpdateEqualizerUseCase pair each call here with a matching SettingsRepository write.
 */
package repository

import com.elrorel.equalizer.domain.model.AudioSettings
import com.elrorel.equalizer.domain.model.EqualizerCapabilities

interface AudioEffectsRepository {
    fun applySettings(settings: AudioSettings, enabled: Boolean)
    fun attachSession(sessionId: Int, packageName: String?)
    fun detachSession(sessionId: Int)
    fun getCapabilities(): EqualizerCapabilities
    fun releaseAll()
    fun setEnabled(isEnabled: Boolean)
}
