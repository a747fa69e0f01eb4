/*
 * Passes SettingsRepository.observeSettings straight through as this use case's flow, so each
 * emission is the stored AudioSettings and nothing here touches the audio sessions.
 */
package interactors

import base.FlowUseCase
import com.elrorel.equalizer.domain.model.AudioSettings
import kotlinx.coroutines.flow.Flow
import repository.AudioEffectsRepository
import repository.SettingsRepository

/**
 * The stored equalizer settings as they change.
 */
class ObserveEqualizerUseCase(
    private val audioEffectsRepository: AudioEffectsRepository,
    private val settingsRepository: SettingsRepository,
) : FlowUseCase<AudioSettings>() {
    override fun observe(): Flow<AudioSettings> = settingsRepository.observeSettings()
}
