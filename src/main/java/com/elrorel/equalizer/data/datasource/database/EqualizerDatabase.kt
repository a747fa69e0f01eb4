/*
 * Room database with a single presets table, reached through PresetDao; it is at version 1 and
 * exports no schema file.
 */
package com.elrorel.equalizer.data.datasource.database

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.PresetDao
import preset.PresetEntity

@Database(entities = [PresetEntity::class], version = 1, exportSchema = false)
abstract class EqualizerDatabase : RoomDatabase() {
    abstract fun getPresetDao(): PresetDao
}
