/*
 * Marks the intro as completed in the system repository and returns nothing to the caller.
 */
package domain.usecase.intro

import repository.SystemRepository
import base.NoParamUseCase

class SetIntroCompletedUseCase(private val systemRepository: SystemRepository) : NoParamUseCase<Unit>() {
    override suspend fun invoke()  {
        systemRepository.setIntroCompleted()
    }
}
