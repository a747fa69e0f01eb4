package equalizer

import base.NoParamUseCase
import com.elrorel.equalizer.domain.model.EqualizerCapabilities
import repository.AudioEffectsRepository

/** What the device's effects offer: bands with their frequencies, level range, supported effects. */
class GetEqualizerCapabilitiesUseCase(private val audioEffectsRepository: AudioEffectsRepository) :
    NoParamUseCase<EqualizerCapabilities>() {
    override suspend fun invoke(): EqualizerCapabilities = audioEffectsRepository.getCapabilities()
}
