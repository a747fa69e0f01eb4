/*
 * Reads the stored presets once through the preset repository, unlike ObservePresetsUseCase, which
 * follows changes.
 */
package equalizer

import base.NoParamUseCase
import com.elrorel.equalizer.domain.model.Preset
import repository.PresetRepository

/** All stored presets in display order. */
class GetPresetsUseCase(private val presetRepository: PresetRepository) : NoParamUseCase<List<Preset>>() {
    override suspend fun invoke(): List<Preset> = presetRepository.getPresets()
}
