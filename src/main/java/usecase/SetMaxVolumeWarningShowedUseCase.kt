/*
 * Suspending use case that tells SystemRepository the max volume warning was shown; it takes no
 * parameters.
 */
package usecase

import base.NoParamUseCase
import repository.SystemRepository

class SetMaxVolumeWarningShowedUseCase(private val systemRepository: SystemRepository) :
    NoParamUseCase<Unit>() {
    override suspend operator fun invoke() {
        systemRepository.setMaxVolumeWarningShowed()
    }
}
