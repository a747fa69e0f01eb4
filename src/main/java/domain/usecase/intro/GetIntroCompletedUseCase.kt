/*
 * Reads from the system repository whether the intro was completed and returns that flag.
 */
package domain.usecase.intro

import repository.SystemRepository
import base.NoParamUseCase

class GetIntroCompletedUseCase(private val systemRepository: SystemRepository) : NoParamUseCase<Boolean>() {
    override suspend fun invoke(): Boolean {
        return systemRepository.isIntroCompleted()
    }
}
