package targetapp

import base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import media.PlayerApp
import repository.SystemRepository

/** The chosen target player as it changes; null while none is chosen. */
class ObserveTargetAppUseCase(private val systemRepository: SystemRepository) : FlowUseCase<PlayerApp?>() {
    override fun observe(): Flow<PlayerApp?> = systemRepository.getTargetAppFlow()
}
