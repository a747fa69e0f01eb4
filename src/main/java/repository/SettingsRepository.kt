/*
 * Keeps the saved AudioSettings and the on/off state, each readable once or as a Flow, plus a
 * nullable selected preset id.
 */
package repository

import com.elrorel.equalizer.domain.model.AudioSettings
import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    fun observeSettings(): Flow<AudioSettings>
    suspend fun getSettings(): AudioSettings
    suspend fun saveSettings(settings: AudioSettings)

    suspend fun getSelectedPresetId(): Long?
    suspend fun saveSelectedPresetId(presetId: Long?)

    fun observeEnabled(): Flow<Boolean>
    suspend fun isEnabled(): Boolean
    suspend fun setEnabled(enabled: Boolean)
}
