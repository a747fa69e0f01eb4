package domain.usecase.intro

import repository.SystemRepository
import base.NoParamUseCase

/** Whether the user has closed the main screen's tips; SetTipsCompletedUseCase writes it. */
class GetTipsCompletedUseCase(private val systemRepository: SystemRepository) : NoParamUseCase<Boolean>() {
    override suspend fun invoke(): Boolean = systemRepository.isTipsCompleted()
}
