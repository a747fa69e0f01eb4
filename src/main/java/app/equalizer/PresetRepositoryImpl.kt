/*
 * Converts presets between the domain model and database entities held by PresetDao, serving
 * repository reads, observation, saving and deletion. Every read passes entities through
 * entityToPreset, which parses the JSON band list and scales stored integers back to floats;
 * toEntity reverses this on save. Saving a new preset first asks the DAO for a position before
 * inserting. Labels and icons come from PresetType: default presets resolve by name, others use
 * the custom type.
 */
package app.equalizer

import dao.PresetDao
import com.elrorel.equalizer.data.datasource.database.PresetDatabaseTypes.PresetType
import com.elrorel.equalizer.domain.model.Preset
import repository.PresetRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import preset.PresetEntity

class PresetRepositoryImpl(
    private val presetDao: PresetDao
) : PresetRepository {

    override suspend fun getPresets(): List<Preset> {
        return presetDao.getAll().map { it.entityToPreset()}
    }

    override fun observePresets(): Flow<List<Preset>> {
        return presetDao.observeAll().map { entities -> entities.map { it.entityToPreset() } }
    }

    override suspend fun getPresetById(id: Long): Preset? {
        return presetDao.getById(id)?.entityToPreset()
    }

    override suspend fun savePreset(preset: Preset, shouldCreateNew: Boolean): Long {
        var preset = preset
        // A null count is treated as zero; a new preset takes the position after the last one.
        val last = presetDao.count(Int.MIN_VALUE) ?: 0
        // An existing preset keeps its stored position, so saving an edit does not reorder the
        // list.
        preset = preset.copy(position = if (shouldCreateNew) last else preset.position)
        return presetDao.insert(preset.toEntity())
    }

    override suspend fun deletePreset(id: Long) {
        presetDao.deleteById(id)
    }

    private fun PresetEntity.entityToPreset(): Preset {
        val jsonArray = JSONArray(equalizerBands)
        // Bands are stored as a JSON array of ints, e.g. "[300,-150,0]" becomes intArrayOf(300,
        // -150, 0).
        val bandsArray = IntArray(jsonArray.length()){ jsonArray.getInt(it) }
        // A default preset whose name matches no PresetType falls back to the custom label and
        // icon, like any non-default preset.
        val nameRes = if(this.isDefault) (PresetType.fromName(this.name) ?: PresetType.CUSTOM).nameRes else PresetType.CUSTOM.nameRes
        val iconRes= if(this.isDefault) (PresetType.fromName(this.name) ?: PresetType.CUSTOM).iconRes else PresetType.CUSTOM.iconRes
        return Preset (
            id = id,
            name = name,
            nameRes = nameRes,
            bassBoostValue = bassBoostValue/1000f,
            virtualizerValue = virtualizerValue/1000f,
            equalizerEnabled = equalizerEnabled,
            equalizerBands = bandsArray,
            iconRes = iconRes,
            createdAt = createdAt,
            isDefault = isDefault,
            position = this.position
        )
    }

    private fun Preset.toEntity(): PresetEntity {
        val json = JSONArray(equalizerBands.toList()).toString()
        return PresetEntity(
            id = id,
            name = name,
            bassBoostValue = (bassBoostValue*1000).toInt(),
            virtualizerValue = (virtualizerValue*1000).toInt(),
            equalizerEnabled = equalizerEnabled,
            equalizerBands = json,
            createdAt = if (createdAt == 0L) System.currentTimeMillis() else createdAt,
            isDefault = isDefault,
            position = this.position
        )
    }
}
