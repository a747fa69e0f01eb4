/*
 * Hands out the PresetDao of a given database, so callers get the DAO without holding the
 * database.
 */
package database

import com.elrorel.equalizer.data.datasource.database.EqualizerDatabase
import dao.PresetDao

object PresetDaoModule {
    @JvmStatic
    fun providePresetDao(database: EqualizerDatabase): PresetDao = database.getPresetDao()
}
