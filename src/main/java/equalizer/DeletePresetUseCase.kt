package equalizer

import base.ParamUseCase
import repository.PresetRepository

/** Deletes the preset with the given id. */
class DeletePresetUseCase(private val presetRepository: PresetRepository) : ParamUseCase<Long, Unit>() {
    override suspend fun invoke(param: Long) = presetRepository.deletePreset(param)
}
