/*
 * Suspending use case that returns the Boolean max volume warning value from SystemRepository.
 */
package usecase

import base.NoParamUseCase
import repository.SystemRepository

class GetMaxVolumeWarningUseCase(private val systemRepository: SystemRepository) :
    NoParamUseCase<Boolean>() {
    override suspend operator fun invoke() = systemRepository.getMaxVolumeWarning()
}
