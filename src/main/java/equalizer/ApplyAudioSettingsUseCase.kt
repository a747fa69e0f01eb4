package equalizer

import base.ParamUseCase
import com.elrorel.equalizer.domain.model.AudioSettings
import repository.AudioEffectsRepository
import repository.SettingsRepository

/**
 * Stores the settings, then applies them to every attached session; the effects stay on or off as
 * the stored switch says.
 */
class ApplyAudioSettingsUseCase(
    private val audioEffectsRepository: AudioEffectsRepository,
    private val settingsRepository: SettingsRepository,
) : ParamUseCase<ApplyAudioSettingsUseCase.ApplyAudioSettingsRequest, Unit>() {
    data class ApplyAudioSettingsRequest(val settings: AudioSettings)

    override suspend fun invoke(param: ApplyAudioSettingsRequest) {
        settingsRepository.saveSettings(param.settings)
        audioEffectsRepository.applySettings(param.settings, settingsRepository.isEnabled())
    }
}
