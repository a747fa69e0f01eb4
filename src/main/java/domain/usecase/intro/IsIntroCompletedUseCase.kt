/*
 * Reports whether the intro has been completed, reading the flag from the system repository.
 */
package domain.usecase.intro

import repository.SystemRepository
import base.NoParamUseCase

class IsIntroCompletedUseCase(private val systemRepository: SystemRepository) : NoParamUseCase<Boolean>() {
    override suspend fun invoke():Boolean {
        return systemRepository.isIntroCompleted()
    }
}
