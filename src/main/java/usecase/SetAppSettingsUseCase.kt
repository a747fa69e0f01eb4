/*
 * Suspending use case that passes the given AppSettings to SystemRepository.setSettings and
 * returns nothing.
 */
package usecase

import base.ParamUseCase
import model.AppSettings
import repository.SystemRepository

class SetAppSettingsUseCase(private val systemRepository: SystemRepository) :
    ParamUseCase<AppSettings, Unit>() {

    override suspend fun invoke(param: AppSettings) {
        systemRepository.setSettings(param)
    }
}
