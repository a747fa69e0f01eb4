package domain

import base.ParamUseCase
import repository.SettingsRepository

/** Stores the selected preset's id; null clears the selection. */
class SaveSelectedPresetIdUseCase(
    private val settingsRepository: SettingsRepository,
) : ParamUseCase<Long?, Unit>() {
    override suspend fun invoke(param: Long?) = settingsRepository.saveSelectedPresetId(param)
}
