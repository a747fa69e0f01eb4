package interactors

import base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import repository.SystemVolumeRepository

/** The system music volume as a fraction 0..1. */
class ObserveSystemVolumeUseCase(
    private val systemVolumeRepository: SystemVolumeRepository,
) : FlowUseCase<Float>() {
    override fun observe(): Flow<Float> = systemVolumeRepository.getVolumeFlow()
}
