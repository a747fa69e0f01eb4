package media

import base.NoParamUseCase
import repository.SystemRepository

/** The player chosen as target, or null when none is chosen or it is no longer installed. */
class GetTargetAppUseCase(private val systemRepository: SystemRepository) : NoParamUseCase<PlayerApp?>() {
    override suspend fun invoke(): PlayerApp? = systemRepository.getTargetApp()
}
