/*
 * Exposes the settings repository's flow of AudioSettings, for callers that follow every stored
 * change instead of reading once.
 */
package equalizer

import base.FlowUseCase
import com.elrorel.equalizer.domain.model.AudioSettings
import kotlinx.coroutines.flow.Flow
import repository.SettingsRepository

class ObserveAudioSettingsUseCase(private val settingsRepository: SettingsRepository) : FlowUseCase<AudioSettings>() {
    override fun observe(): Flow<AudioSettings> = settingsRepository.observeSettings()
}
