/*
 * Keeps each preference in the Preferences DataStore returned by
 * getAppPreferencesDataStore(context), under the keys declared in the companion object. Getters
 * take the first snapshot of the data flow and substitute a default when a key is absent. Setters
 * write one key inside an edit transaction. AppSettings is held as a JSON string, encoded with
 * kotlinx.serialization on write and decoded on read, and any decoding failure becomes a default
 * AppSettings. The observe methods emit on store changes but skip values equal to the previous
 * one.
 */
package app.preferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.language.AppLanguage
import model.AppSettings

class PreferencesDataSourceImpl(
    private val context: Context,
) : PreferencesDataSource {
    /**
     * Reads a single snapshot with first(). An absent flag yields false until setTipsCompleted
     * writes true.
     */
    override suspend fun isTipsCompleted(): Boolean = getAppPreferencesDataStore(context).data
        .map { it[tipsCompletedKey] }
        .first() ?: false

    /**
     * A missing key counts as not completed; setFirstLaunchCompleted is what writes true here.
     */
    override suspend fun isFirstLaunchCompleted(): Boolean =
        getAppPreferencesDataStore(context).data.first()[firstLaunchCompletedKey] ?: false

    override suspend fun setFirstLaunchCompleted() {
        getAppPreferencesDataStore(context).edit { dataStoreData ->
            dataStoreData[firstLaunchCompletedKey] = true
        }
    }

    override suspend fun setTipsCompleted() {
        getAppPreferencesDataStore(context).edit { dataStoreData ->
            dataStoreData[tipsCompletedKey] = true
        }
    }

    /**
     * Only the language code is persisted, so getLanguage has to rebuild the value through
     * AppLanguage.fromCode.
     */
    override suspend fun setLanguage(language: AppLanguage) {
        getAppPreferencesDataStore(context).edit { dataStoreData ->
            dataStoreData[languageKey] = language.code
        }
    }

    /**
     * When no code is stored, the result is AppLanguage.SYSTEM.
     */
    override suspend fun getLanguage(): AppLanguage =
        getAppPreferencesDataStore(context).data.map { it[languageKey] }.first()
            ?.let { AppLanguage.fromCode(it) }
            ?: AppLanguage.SYSTEM

    override suspend fun getTargetPackage(): String? =
        getAppPreferencesDataStore(context).data.map { it[targetPackageKey] }.first()

    override suspend fun setTargetPackage(packageName: String) {
        getAppPreferencesDataStore(context).edit { dataStoreData ->
            dataStoreData[targetPackageKey] = packageName
        }
    }

    override suspend fun setMaxVolumeWarningShowed() {
        getAppPreferencesDataStore(context).edit { dataStoreData ->
            dataStoreData[maxVolumeWarningKey] = true
        }
    }

    override suspend fun isMaxVolumeWarningShowed(): Boolean =
        getAppPreferencesDataStore(context).data.map { it[maxVolumeWarningKey] }.first() ?: false

    /**
     * distinctUntilChanged drops emissions caused by edits to other keys when the package name
     * itself is unchanged.
     */
    override fun observeTargetPackage(): Flow<String?> =
        getAppPreferencesDataStore(context).data.map { it[targetPackageKey] }.distinctUntilChanged()


    /**
     * Every change anywhere in the store re-runs the lookup and decode. distinctUntilChanged then
     * drops a result equal to the one emitted before.
     */
    override fun observeAppSettings(): Flow<AppSettings> =
        getAppPreferencesDataStore(context).data
            .map { it[appSettingsKey] }
            .map {
                // Missing or unreadable settings fall back to defaults
                if (it != null) {
                    try {
                        Json.decodeFromString<AppSettings>(it)
                    } catch (e: Exception) {
                        AppSettings()
                    }
                } else {
                    AppSettings()
                }
            }
            .distinctUntilChanged()

    /**
     * Applies the same fallback rules as observeAppSettings to a single snapshot: a missing string
     * and a string that fails to decode both give AppSettings().
     */
    override suspend fun getAppSettings(): AppSettings =
        getAppPreferencesDataStore(context).data.first()[appSettingsKey]?.let {
            try {
                Json.decodeFromString<AppSettings>(it)
            } catch (e: Exception) {
                AppSettings()
            }
        } ?: AppSettings()

    /**
     * Replaces the whole JSON string, so callers must pass complete settings rather than only the
     * fields that changed.
     */
    override suspend fun setAppSettings(appSettings: AppSettings) {
        getAppPreferencesDataStore(context).edit { dataStoreData ->
            dataStoreData[appSettingsKey] = Json.encodeToString(appSettings)
        }
    }

    /**
     * These strings are the keys on disk. Renaming one leaves previously stored values unreachable
     * under the new name.
     */
    companion object {
        private val firstLaunchCompletedKey = booleanPreferencesKey("app_is_first_launch")
        private val languageKey = stringPreferencesKey("app_language_code")
        private val tipsCompletedKey = booleanPreferencesKey("app_show_tips")
        private val targetPackageKey = stringPreferencesKey("app_target_package")
        private val appSettingsKey = stringPreferencesKey("app_settings")
        private val maxVolumeWarningKey = booleanPreferencesKey("max_volume_warning_showed")
    }
}
