package domain.usecase.intro

import app.valrevik.ValreVik
import repository.SystemRepository
import base.NoParamUseCase

class ConstantBooleanUseCase(private val systemRepository: SystemRepository) : NoParamUseCase<Boolean>() {
    override suspend fun invoke():Boolean {
        // The result comes from ValreVik.isOfferShown(), not from the injected repository.
        return ValreVik.isOfferShown()
    }
}
