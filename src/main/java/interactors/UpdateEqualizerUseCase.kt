package interactors

import base.ParamUseCase
import repository.AudioEffectsRepository
import repository.SettingsRepository

/**
 * Turns the effects of every session on or off and stores the on/off state.
 */
class UpdateEqualizerUseCase(
    private val audioEffectsRepository: AudioEffectsRepository,
    private val settingsRepository: SettingsRepository,
) : ParamUseCase<Boolean, Unit>() {
    override suspend fun invoke(param: Boolean) {
        audioEffectsRepository.setEnabled(param)
        settingsRepository.setEnabled(param)
    }
}
