package domain.usecase.intro

import domain.repository.SystemRepository
import domain.usecase.UseCase

class GetIntroCompletedUseCase(private val systemRepository: SystemRepository) : UseCase<Boolean>() {
    override suspend fun invoke(): Boolean {
        // Reads the flag from the repository on every call; nothing is cached here.
        return systemRepository.isIntroCompleted()
    }
}
