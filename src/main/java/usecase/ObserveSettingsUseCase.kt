/*
 * Exposes the AppSettings Flow from SystemRepository unchanged, so collectors receive whatever
 * updates that repository emits.
 */
package usecase

import base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import model.AppSettings
import repository.SystemRepository

class ObserveSettingsUseCase(private val systemRepository: SystemRepository) :
    FlowUseCase<AppSettings>() {

    override fun observe(): Flow<AppSettings> = systemRepository.observeSettings()
}
