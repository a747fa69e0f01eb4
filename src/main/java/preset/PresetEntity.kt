/*
 * Room entity for one row of the presets table; with autoGenerate, an id of 0 on insert lets Room
 * assign the key, and the equalizer bands are stored as one String column.
 */
package preset

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "presets")
data class PresetEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,

    val name: String,

    val bassBoostValue: Int,
    val virtualizerValue: Int,

    val equalizerEnabled: Boolean,

    val equalizerBands: String,

    val createdAt: Long,
    val isDefault: Boolean,
    val position: Int,
)
