/*
 * Backs SystemRepository with the preferences data source, passing most calls straight through.
 * Its own work is turning the stored target package name into a PlayerApp. It does this for both
 * the one-shot read and the flow, so both give null in the same way when the package cannot be
 * resolved.
 */
package data

import android.content.Context
import android.content.pm.PackageManager
import app.preferences.PreferencesDataSourceImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import media.PlayerApp
import model.AppSettings
import repository.SystemRepository

class SystemRepositoryImpl(
    private val preferencesDataSource: PreferencesDataSourceImpl,
    private val context: Context,
) : SystemRepository {
    override suspend fun getSettings(): AppSettings = preferencesDataSource.getAppSettings()

    override fun observeSettings(): Flow<AppSettings> = preferencesDataSource.observeAppSettings()

    override suspend fun setSettings(settings: AppSettings) = preferencesDataSource.setAppSettings(settings)

    override suspend fun getMaxVolumeWarning(): Boolean = preferencesDataSource.isMaxVolumeWarningShowed()

    override suspend fun setMaxVolumeWarningShowed() = preferencesDataSource.setMaxVolumeWarningShowed()

    override suspend fun isIntroCompleted(): Boolean = preferencesDataSource.isFirstLaunchCompleted()

    override suspend fun setIntroCompleted() = preferencesDataSource.setFirstLaunchCompleted()

    override suspend fun isTipsCompleted(): Boolean = preferencesDataSource.isTipsCompleted()

    override suspend fun setTipsCompleted() = preferencesDataSource.setTipsCompleted()

    override suspend fun getTargetApp(): PlayerApp? = preferencesDataSource.getTargetPackage()?.toPlayerApp()

    /**
     * Each package name the flow emits is resolved again through the package manager, so an
     * uninstalled app shows up as null on the next emission.
     */
    override fun getTargetAppFlow(): Flow<PlayerApp?> =
        preferencesDataSource.observeTargetPackage().map { it?.toPlayerApp() }

    /**
     * Only the package name is stored; the label and icon are looked up again on every read.
     */
    override suspend fun setTargetApp(playerApp: PlayerApp) =
        preferencesDataSource.setTargetPackage(playerApp.packageName)

    /**
     * Label and icon come from the package manager; a package that is no longer installed gives
     * null.
     */
    private fun String.toPlayerApp(): PlayerApp? {
        val packageManager = context.packageManager
        return try {
            // Flags 0 asks for the basic application info, which is enough to get the label and
            // the icon.
            val info = packageManager.getApplicationInfo(this, 0)
            PlayerApp(
                packageName = this,
                name = packageManager.getApplicationLabel(info).toString(),
                icon = packageManager.getApplicationIcon(info),
            )
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
