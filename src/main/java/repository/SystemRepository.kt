/*
 * Holds app-level state apart from audio: AppSettings, one-time flags for the max-volume warning,
 * the intro and the tips, and the target player app, which can also be observed.
 */
package repository

import kotlinx.coroutines.flow.Flow
import media.PlayerApp
import model.AppSettings

interface SystemRepository {
    suspend fun getSettings(): AppSettings
    fun observeSettings(): Flow<AppSettings>
    suspend fun setSettings(settings: AppSettings)

    suspend fun getMaxVolumeWarning(): Boolean
    suspend fun setMaxVolumeWarningShowed()

    suspend fun isIntroCompleted(): Boolean
    suspend fun setIntroCompleted()
    suspend fun isTipsCompleted(): Boolean
    suspend fun setTipsCompleted()

    suspend fun getTargetApp(): PlayerApp?
    fun getTargetAppFlow(): Flow<PlayerApp?>
    suspend fun setTargetApp(playerApp: PlayerApp)
}
