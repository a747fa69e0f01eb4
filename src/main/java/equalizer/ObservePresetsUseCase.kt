/*
 * Exposes the preset repository's flow of the preset list, so callers see each change to the
 * stored presets.
 */
package equalizer

import base.FlowUseCase
import com.elrorel.equalizer.domain.model.Preset
import kotlinx.coroutines.flow.Flow
import repository.PresetRepository

class ObservePresetsUseCase(private val presetRepository: PresetRepository) : FlowUseCase<List<Preset>>() {
    override fun observe(): Flow<List<Preset>> = presetRepository.observePresets()
}
