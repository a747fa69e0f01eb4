/*
 * Looks up one preset by id through the preset repository; null comes back when the repository
 * returns none.
 */
package equalizer

import base.ParamUseCase
import com.elrorel.equalizer.domain.model.Preset
import repository.PresetRepository

class GetPresetByIdUseCase(private val presetRepository: PresetRepository) : ParamUseCase<Long, Preset?>() {
    override suspend fun invoke(param: Long): Preset? = presetRepository.getPresetById(param)
}
