package domain.usecase.intro

import domain.repository.SystemRepository
import domain.usecase.UseCase

class SetTipsCompletedUseCase(private val systemRepository: SystemRepository) : UseCase<Unit>() {
    override suspend fun invoke(){
        // Tips completion is stored through its own repository call, apart from intro completion.
        systemRepository.setTipsCompleted()
    }
}
