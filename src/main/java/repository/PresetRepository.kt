/*
 * Persists presets keyed by Long id, as one-shot reads and as an observable Flow; savePreset
 * returns a Long id.
 */
package repository

import com.elrorel.equalizer.domain.model.Preset
import kotlinx.coroutines.flow.Flow

interface PresetRepository {
    suspend fun getPresets(): List<Preset>
    fun observePresets(): Flow<List<Preset>>
    suspend fun getPresetById(id: Long): Preset?
    suspend fun savePreset(preset: Preset, shouldCreateNew: Boolean): Long
    suspend fun deletePreset(id: Long)
}
