/*
 * Declares the app's stored preferences: one-time flags, the UI language, a target package name
 * and an AppSettings object. Suspend getters read a value once, and the observe methods expose
 * changes as Flows.
 */
package app.preferences

import app.language.AppLanguage
import model.AppSettings
import kotlinx.coroutines.flow.Flow

interface PreferencesDataSource {
    suspend fun isTipsCompleted(): Boolean

    suspend fun isFirstLaunchCompleted(): Boolean
    suspend fun setFirstLaunchCompleted()
    suspend fun setTipsCompleted()

    suspend fun setLanguage(language: AppLanguage)
    suspend fun getLanguage(): AppLanguage

    /**
     * Null means no package name has been stored yet.
     */
    suspend fun getTargetPackage(): String?
    fun observeTargetPackage(): Flow<String?>
    suspend fun setTargetPackage(packageName: String)
    suspend fun setMaxVolumeWarningShowed()
    suspend fun isMaxVolumeWarningShowed(): Boolean

    suspend fun getAppSettings(): AppSettings
    fun observeAppSettings(): Flow<AppSettings>
    suspend fun setAppSettings(appSettings: AppSettings)
}
