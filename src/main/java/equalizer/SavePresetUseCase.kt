package equalizer

import base.ParamUseCase
import com.elrorel.equalizer.domain.model.Preset
import repository.PresetRepository

/** Stores a preset (a new one goes last) and returns its row id. */
class SavePresetUseCase(private val presetRepository: PresetRepository) :
    ParamUseCase<SavePresetUseCase.SavePresetRequest, Long>() {

    data class SavePresetRequest(val preset: Preset, val shouldCreateNew: Boolean = true)

    override suspend fun invoke(param: SavePresetRequest): Long =
        presetRepository.savePreset(param.preset, param.shouldCreateNew)
}
