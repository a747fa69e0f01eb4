/*
 * Exposes the volume repository's flow of Float volume values to callers that follow its changes.
 */
package equalizer

import base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import repository.SystemVolumeRepository

class ObserveSystemVolumeUseCase(private val systemVolumeRepository: SystemVolumeRepository) : FlowUseCase<Float>() {
    override fun observe(): Flow<Float> = systemVolumeRepository.getVolumeFlow()
}
