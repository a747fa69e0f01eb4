/*
 * Stores the given player as the target app through SystemRepository; GetTargetAppUseCase later
 * reads it back.
 */
package media

import base.ParamUseCase
import repository.SystemRepository

class SetTargetAppUseCase(private val systemRepository: SystemRepository) : ParamUseCase<PlayerApp, Unit>() {
    override suspend fun invoke(param: PlayerApp) = systemRepository.setTargetApp(param)
}
