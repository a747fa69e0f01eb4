package interactors

import base.ParamUseCase
import com.elrorel.equalizer.domain.model.AudioSettings
import repository.AudioEffectsRepository
import repository.SettingsRepository

/**
 * Stores the settings and applies them to every session; enabled is handed to the sessions.
 */
class ApplyEqualizerUseCase(
    private val audioEffectsRepository: AudioEffectsRepository,
    private val settingsRepository: SettingsRepository,
) : ParamUseCase<ApplyEqualizerUseCase.Request, Unit>() {
    data class Request(val settings: AudioSettings, val enabled: Boolean)

    override suspend fun invoke(param: Request) {
        settingsRepository.saveSettings(param.settings)
        audioEffectsRepository.applySettings(param.settings, param.enabled)
    }
}
