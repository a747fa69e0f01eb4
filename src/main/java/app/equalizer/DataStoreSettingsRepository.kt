/*
 * Stores the equalizer settings, the on/off flag and the selected preset id in a Preferences
 * DataStore. Settings are kept as a JSON string under one key and parsed on every read, either as
 * a Flow or as a one-off snapshot taken with first(). Missing values fall back to defaults: five
 * flat bands, enabled true, and no preset.
 */
package app.equalizer

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.elrorel.equalizer.domain.model.AudioSettings
import repository.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class DataStoreSettingsRepository(
    private val context: Context,
) : SettingsRepository {

    private val dataStore = context.provideEqualizerDataStore()

    companion object {
        private val audioSettingsKey = stringPreferencesKey("audio_settings")
        private val enabledKey = booleanPreferencesKey("equalizer_enabled")
        private val selectedPresetKey = longPreferencesKey("selected_preset_id")
    }

    /**
     * Every DataStore emission is parsed again, and a missing key yields the default five-band
     * settings instead of an empty stream.
     */
    override fun observeSettings(): Flow<AudioSettings> {
        return dataStore.data.map { preferences ->
            preferences[audioSettingsKey]?.let { AudioSettings.fromJson(it) }
                ?: createDefaultSettings()
        }
    }

    /**
     * first() suspends until the current preferences snapshot is available and then stops
     * collecting.
     */
    override suspend fun getSettings(): AudioSettings {
        val preferences = dataStore.data.first()

        return (preferences[audioSettingsKey]?.let {
            AudioSettings.fromJson(it)
        } ?: createDefaultSettings())
    }

    /**
     * The whole settings object is written as a single JSON string, replacing the previous one.
     */
    override suspend fun saveSettings(settings: AudioSettings) {
        dataStore.edit { preferences ->
            preferences[audioSettingsKey] = settings.toJson().toString()
        }
    }

    override suspend fun getSelectedPresetId(): Long? {
        return dataStore.data.first()[selectedPresetKey]
    }

    /**
     * Passing null removes the key, so getSelectedPresetId then returns null rather than an older
     * id.
     */
    override suspend fun saveSelectedPresetId(presetId: Long?) {
        dataStore.edit { preferences ->
            if (presetId != null) {
                preferences[selectedPresetKey] = presetId
            } else {
                preferences.remove(selectedPresetKey)
            }
        }
    }

    /**
     * A missing flag counts as enabled, so a fresh install reports true.
     */
    override fun observeEnabled(): Flow<Boolean> {
        return dataStore.data.map { preferences -> preferences[enabledKey] ?: true }
    }

    override suspend fun isEnabled(): Boolean {
        return dataStore.data.first()[enabledKey] ?: true
    }

    override suspend fun setEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[enabledKey] = enabled
        }
    }

    /**
     * All five bands start at 0.
     */
    private fun createDefaultSettings(): AudioSettings {
        return AudioSettings(
            equalizerBands = IntArray(5) { 0 },
        )
    }
}
