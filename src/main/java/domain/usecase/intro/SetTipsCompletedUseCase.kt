/*
 * Marks the tips as completed in the system repository; it takes no parameters.
 */
package domain.usecase.intro

import repository.SystemRepository
import base.NoParamUseCase

class SetTipsCompletedUseCase(private val systemRepository: SystemRepository) : NoParamUseCase<Unit>() {
    override suspend fun invoke(){
        systemRepository.setTipsCompleted()
    }
}
