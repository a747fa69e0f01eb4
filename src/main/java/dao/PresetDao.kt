package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import preset.PresetEntity

@Dao
interface PresetDao {
    @Query("SELECT * FROM presets ORDER BY position ASC")
    suspend fun getAll(): List<PresetEntity>

    @Query("SELECT * FROM presets ORDER BY position ASC")
    fun observeAll(): Flow<List<PresetEntity>>

    @Query("SELECT * FROM presets WHERE id = :id")
    suspend fun getById(id: Long): PresetEntity?

    /** Counts the presets other than the one with [excludedId]. */
    @Query("SELECT COUNT(*) FROM presets WHERE id != :excludedId")
    suspend fun count(excludedId: Int): Int?

    /** Replaces a row with the same id, so it also serves updates. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(preset: PresetEntity): Long

    @Query("DELETE FROM presets WHERE id = :id")
    suspend fun deleteById(id: Long)
}
