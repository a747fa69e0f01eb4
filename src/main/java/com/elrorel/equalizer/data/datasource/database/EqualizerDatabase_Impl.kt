/*
 * Implements a Room database with a single `presets` table. It creates, drops and checks that
 * table's schema when the database is opened, tracks changes to it, and hands out one shared
 * PresetDao. When Room opens the file it uses the delegate from createOpenDelegate. On a new file,
 * createAllTables writes the table and stores the identity hash. On later opens, onValidateSchema
 * compares the table found on disk with the expected column set. onOpen then starts the
 * invalidation tracker so that observers of `presets` see changes.
 */
package com.elrorel.equalizer.data.datasource.database

import dao.PresetDao
import dao.PresetDao_Impl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import database.execute
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "ArrayInDataClass", "RemoveRedundantQualifierName", "USELESS_CAST"])
internal class EqualizerDatabase_Impl : EqualizerDatabase() {
  /**
   * Built on the first getPresetDao call and reused after that, so every caller shares one
   * PresetDao_Impl bound to this database instance.
   */
  private val presetDaoLazy: Lazy<PresetDao> = lazy {
    PresetDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1. The first hash string must equal the value that createAllTables writes
    // into room_master_table; Room compares the two to detect a schema change.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "85c21376126ed13437afa61156b28432", "74e69a7d42ef3a61ab23083537254eda") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // This column list must match the one in onValidateSchema exactly (names, types, NOT NULL,
        // key), or validation fails on the next open.
        connection.execute("CREATE TABLE IF NOT EXISTS `presets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `bassBoostValue` INTEGER NOT NULL, `virtualizerValue` INTEGER NOT NULL, `equalizerEnabled` INTEGER NOT NULL, `equalizerBands` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `position` INTEGER NOT NULL)")
        // room_master_table holds one row with the fixed id 42; INSERT OR REPLACE overwrites that
        // row rather than adding another.
        connection.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '85c21376126ed13437afa61156b28432')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only `presets` is dropped here; room_master_table is left in place.
        connection.execute("DROP TABLE IF EXISTS `presets`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Must run on every open, or writes to `presets` would not notify observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration steps; this schema declares no FTS tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Expected shape of `presets`: only `id` has primaryKeyPosition 1, and 0 marks every other
        // column as outside the key; all nine columns are NOT NULL with no default.
        val _columnsPresets: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to TableInfo.Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1
            ), "name" to TableInfo.Column(
                name = "name",
                type = "TEXT",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1
            ), "bassBoostValue" to TableInfo.Column(
                name = "bassBoostValue",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1
            ), "virtualizerValue" to TableInfo.Column(
                name = "virtualizerValue",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1
            ), "equalizerEnabled" to TableInfo.Column(
                name = "equalizerEnabled",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1
            ), "equalizerBands" to TableInfo.Column(
                name = "equalizerBands",
                type = "TEXT",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1
            ), "createdAt" to TableInfo.Column(
                name = "createdAt",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1
            ), "isDefault" to TableInfo.Column(
                name = "isDefault",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1
            ), "position" to TableInfo.Column(
                name = "position",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1
            )
        )
        // Empty sets mean no foreign keys or indices are expected, so an extra index on the table
        // on disk makes the comparison fail.
        val _foreignKeysPresets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPresets: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPresets: TableInfo = TableInfo("presets", _columnsPresets, _foreignKeysPresets,
            _indicesPresets)
        // Reads the real columns, keys and indices of `presets` from the open connection.
        val _existingPresets: TableInfo = TableInfo.read(connection, "presets")
        // On mismatch, opening fails with a message that prints both the expected and the found
        // table, which helps when writing a migration.
        if (!_infoPresets.equals(_existingPresets)) {
          return RoomOpenDelegate.ValidationResult(
              false,
              "presets(com.elrorel.equalizer.data.datasource.database.entity.PresetEntity).\n Expected:\n${_infoPresets}\n Found:\n${_existingPresets}",
          )
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables or views exist, so only `presets` itself is tracked.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "presets")
  }

  public override fun clearAllTables() {
    // The false flag says the schema has no foreign keys, consistent with the empty set in
    // onValidateSchema.
    super.performClear(false, "presets")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps the DAO interface to the converters its implementation reports needing.
    _typeConvertersMap.put(PresetDao::class, PresetDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty because no auto-migrations are declared.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No migrations are produced, consistent with schema version 1.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same lazily created instance on every call.
   */
  public override fun getPresetDao(): PresetDao = presetDaoLazy.value
}
