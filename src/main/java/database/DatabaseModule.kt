/*
 * Builds the Room database behind EqualizerDatabase and seeds it with five default presets when
 * its file is first created. provideDatabase attaches DefaultPresetsCallback, whose onCreate
 * writes one row for each entry of defaults straight into the presets table.
 */
package database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.elrorel.equalizer.data.datasource.database.EqualizerDatabase
import com.elrorel.equalizer.data.datasource.database.PresetDatabaseTypes.PresetType

object DatabaseModule {
    @JvmStatic
    fun provideDatabase(context: Context): EqualizerDatabase =
        Room.databaseBuilder(context, EqualizerDatabase::class.java, "equalizer_database")
            .addCallback(DefaultPresetsCallback)
            .build()

    /**
     * Seeds the default presets when the database file is created, so they are inserted once.
     * Bands are in millibels for the five standard bands; strengths are stored times 1000.
     */
    internal object DefaultPresetsCallback : RoomDatabase.Callback() {
        // Each triple holds a preset kind, its band levels as a JSON array and its bass boost
        // strength; the list order becomes the position column, 0 to 4.
        val defaults = listOf(
            Triple(PresetType.VOCAL_BOOST, "[-200,0,400,300,0]", 0),
            Triple(PresetType.BASS, "[600,400,0,0,0]", 500),
            Triple(PresetType.ELECTRONIC, "[400,100,0,300,400]", 0),
            Triple(PresetType.ROCK, "[500,300,-100,300,500]", 0),
            Triple(PresetType.RNB, "[300,500,-100,200,300]", 200),
        )

        override fun onCreate(db: SupportSQLiteDatabase) {
            // One timestamp is shared, so every default preset gets the same createdAt.
            val now = System.currentTimeMillis()
            defaults.forEachIndexed { index, (type, bands, bassBoost) ->
                val values = ContentValues().apply {
                    // The stored name is the enum constant name, which PresetType.fromName maps
                    // back; no id is put, so SQLite assigns it.
                    put("name", type.name)
                    put("bassBoostValue", bassBoost)
                    put("virtualizerValue", 0)
                    put("equalizerEnabled", 1)
                    put("equalizerBands", bands)
                    put("createdAt", now)
                    put("isDefault", 1)
                    put("position", index)
                }
                db.insert("presets", SQLiteDatabase.CONFLICT_REPLACE, values)
            }
        }
    }
}
