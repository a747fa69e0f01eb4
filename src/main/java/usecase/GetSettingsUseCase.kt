/*
 * Suspending use case that returns the current AppSettings from SystemRepository, taking no
 * parameters.
 */
package usecase

import base.NoParamUseCase
import model.AppSettings
import repository.SystemRepository

class GetSettingsUseCase(private val systemRepository: SystemRepository) :
    NoParamUseCase<AppSettings>() {
    override suspend operator fun invoke() = systemRepository.getSettings()
}
