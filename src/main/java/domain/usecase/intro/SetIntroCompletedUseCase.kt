package domain.usecase.intro

import domain.repository.SystemRepository
import domain.usecase.UseCase

class SetIntroCompletedUseCase(private val systemRepository: SystemRepository) : UseCase<Unit>() {
    override suspend fun invoke()  {
        // Takes no argument, so this use case can only mark the intro done.
        systemRepository.setIntroCompleted()
    }
}
