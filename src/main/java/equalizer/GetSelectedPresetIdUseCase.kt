/*
 * Reads the id of the selected preset from the settings repository; null stands for no selection.
 */
package equalizer

import base.NoParamUseCase
import repository.SettingsRepository

class GetSelectedPresetIdUseCase(private val settingsRepository: SettingsRepository) : NoParamUseCase<Long?>() {
    override suspend fun invoke(): Long? = settingsRepository.getSelectedPresetId()
}
