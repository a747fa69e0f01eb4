package equalizer

import base.ParamUseCase
import repository.SystemVolumeRepository

/** Sets the music stream's volume as a fraction of its maximum. */
class SetSystemVolumeUseCase(private val systemVolumeRepository: SystemVolumeRepository) :
    ParamUseCase<SetSystemVolumeUseCase.SetSystemVolumeRequest, Unit>() {
    data class SetSystemVolumeRequest(val volume: Float)

    override suspend fun invoke(param: SetSystemVolumeRequest) = systemVolumeRepository.setVolume(param.volume)
}
