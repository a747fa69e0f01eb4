/*
 * Implements PresetDao with SQL run through Room's connection helpers. Reads run read-only and
 * outside a transaction, and writes run inside one. The flow from createFlow re-runs its query
 * whenever the presets table changes. Every query that returns rows goes through readPresets,
 * which maps columns by name.
 */
package dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import preset.PresetEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PresetDao_Impl(
  __db: RoomDatabase,
) : PresetDao {
  private val __db: RoomDatabase

  /**
   * Holds the INSERT OR REPLACE statement and its column binding for insert; it is built once in
   * init.
   */
  private val __insertAdapterOfPresetEntity: EntityInsertAdapter<PresetEntity>
  init {
    this.__db = __db
    // nullif(?, 0) lets SQLite pick the id of a new preset (id 0).
    this.__insertAdapterOfPresetEntity = object : EntityInsertAdapter<PresetEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `presets` (`id`,`name`,`bassBoostValue`,`virtualizerValue`,`equalizerEnabled`,`equalizerBands`,`createdAt`,`isDefault`,`position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PresetEntity) {
        // Positions follow the column list in createQuery, and booleans are written as 1 or 0. Any
        // nonzero id replaces the row that holds that id, with all of its columns.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.bassBoostValue.toLong())
        statement.bindLong(4, entity.virtualizerValue.toLong())
        statement.bindLong(5, if (entity.equalizerEnabled) 1L else 0L)
        statement.bindText(6, entity.equalizerBands)
        statement.bindLong(7, entity.createdAt)
        statement.bindLong(8, if (entity.isDefault) 1L else 0L)
        statement.bindLong(9, entity.position.toLong())
      }
    }
  }

  /**
   * Runs as a write inside a transaction and returns the row id: the id SQLite assigned for a new
   * preset, or the same id for a replace.
   */
  public override suspend fun insert(preset: PresetEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPresetEntity.insertAndReturnId(_connection, preset)
  }

  public override suspend fun getAll(): List<PresetEntity> {
    val _sql: String = "SELECT * FROM presets ORDER BY position ASC"
    return performSuspending(__db, true, false) { _connection ->
      readPresets(_connection.prepare(_sql))
    }
  }

  public override fun observeAll(): Flow<List<PresetEntity>> {
    val _sql: String = "SELECT * FROM presets ORDER BY position ASC"
    // The flow emits a fresh list, in position order, after each change Room reports for the
    // presets table.
    return createFlow(__db, false, arrayOf("presets")) { _connection ->
      readPresets(_connection.prepare(_sql))
    }
  }

  public override suspend fun getById(id: Long): PresetEntity? {
    val _sql: String = "SELECT * FROM presets WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      _stmt.bindLong(1, id)
      // readPresets reads every match and closes the statement; the first match is returned, or
      // null when no row matches.
      readPresets(_stmt).firstOrNull()
    }
  }

  public override suspend fun count(excludedId: Int): Int? {
    val _sql: String = "SELECT COUNT(*) FROM presets WHERE id != ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, excludedId.toLong())
        // COUNT(*) yields one row. With ids 1, 2 and 3 and excludedId 2 it returns 2, and an
        // excludedId that matches no row counts all three.
        if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0).toInt() else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: Long) {
    val _sql: String = "DELETE FROM presets WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        // Deleting an id that is not present changes nothing and raises no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /** Reads every row of [_stmt] and closes it. */
  private fun readPresets(_stmt: SQLiteStatement): List<PresetEntity> {
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws instead of reading the wrong one.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfBassBoostValue: Int = getColumnIndexOrThrow(_stmt, "bassBoostValue")
      val _columnIndexOfVirtualizerValue: Int = getColumnIndexOrThrow(_stmt, "virtualizerValue")
      val _columnIndexOfEqualizerEnabled: Int = getColumnIndexOrThrow(_stmt, "equalizerEnabled")
      val _columnIndexOfEqualizerBands: Int = getColumnIndexOrThrow(_stmt, "equalizerBands")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
      val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
      val _result: MutableList<PresetEntity> = mutableListOf()
      while (_stmt.step()) {
        // Any nonzero integer reads as true, matching the 1 and 0 that the insert adapter writes.
        // Int fields are narrowed from Long.
        _result.add(PresetEntity(
            id = _stmt.getLong(_columnIndexOfId),
            name = _stmt.getText(_columnIndexOfName),
            bassBoostValue = _stmt.getLong(_columnIndexOfBassBoostValue).toInt(),
            virtualizerValue = _stmt.getLong(_columnIndexOfVirtualizerValue).toInt(),
            equalizerEnabled = _stmt.getLong(_columnIndexOfEqualizerEnabled).toInt() != 0,
            equalizerBands = _stmt.getText(_columnIndexOfEqualizerBands),
            createdAt = _stmt.getLong(_columnIndexOfCreatedAt),
            isDefault = _stmt.getLong(_columnIndexOfIsDefault).toInt() != 0,
            position = _stmt.getLong(_columnIndexOfPosition).toInt(),
        ))
      }
      return _result
    } finally {
      // Closing in finally releases the statement even when a column lookup or a row read throws.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Lists no type converters, since every column maps to a plain Long or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
