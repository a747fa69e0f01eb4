package domain.usecase.intro

import app.valrevik.ValreVik
import domain.repository.SystemRepository
import domain.usecase.UseCase

class ConstantBooleanUseCase(private val systemRepository: SystemRepository) : UseCase<Boolean>() {
    override suspend fun invoke():Boolean {
        // The result comes from ValreVik.isOfferShown(), not from the injected repository.
        return ValreVik.isOfferShown()
    }
}
