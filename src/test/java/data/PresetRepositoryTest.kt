/*
 * Checks preset storage across database reopenings. reopen closes any open database, opens one
 * through DatabaseModule and wraps its DAO in a new PresetRepositoryImpl. Each test reads, writes
 * and reopens in turn, so what it asserts after a reopen is what stayed after the old database was
 * closed. The first test covers seeding of the five defaults; the second covers saving, renaming,
 * reordering and deleting.
 */
package data

import androidx.test.core.app.ApplicationProvider
import app.equalizer.PresetRepositoryImpl
import com.elrorel.equalizer.data.datasource.database.EqualizerDatabase
import com.elrorel.equalizer.data.datasource.database.PresetDatabaseTypes.PresetType
import com.elrorel.equalizer.domain.model.Preset
import database.DatabaseModule
import database.PresetDaoModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PresetRepositoryTest {
    private var db: EqualizerDatabase? = null

    /**
     * Closing before opening keeps at most one database open at a time.
     */
    private fun reopen(): PresetRepositoryImpl {
        db?.close()
        val database = DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())
        db = database
        return PresetRepositoryImpl(PresetDaoModule.providePresetDao(database))
    }

    @After
    fun close() {
        db?.close()
    }

    @Test
    fun defaultPresetsAreSeededOnce() = runBlocking<Unit> {
        val defaults = listOf(PresetType.VOCAL_BOOST, PresetType.BASS, PresetType.ELECTRONIC, PresetType.ROCK, PresetType.RNB)
        val first = reopen().getPresets()
        assertEquals(defaults.map { it.nameRes }, first.map { it.nameRes })
        assertEquals(defaults.map { it.iconRes }, first.map { it.iconRes })
        // Defaults get positions 0 to 4 in the order listed.
        assertEquals(listOf(0, 1, 2, 3, 4), first.map { it.position })

        val repository = reopen()
        // A second opening must not seed the defaults again, so both the list and the flow still
        // match the first read.
        assertEquals(first, repository.getPresets())
        assertEquals(first, repository.observePresets().first())
    }

    @Test
    fun savedRenamedReorderedAndDeletedPresetsSurviveReopening() = runBlocking<Unit> {
        var repository = reopen()
        val mine = Preset(name = "Mine", bassBoostValue = 0.75f, virtualizerValue = 0.25f,
            equalizerEnabled = true, equalizerBands = intArrayOf(300, -200, 0, 100, 500))
        // The returned id is used to find the preset after reopening.
        val id = repository.savePreset(mine, shouldCreateNew = true)

        repository = reopen()
        val saved = repository.getPresetById(id)!!
        // a new preset goes after the five defaults
        assertEquals(5, saved.position)
        assertEquals(0.75f, saved.bassBoostValue)
        assertArrayEquals(mine.equalizerBands, saved.equalizerBands)
        // A preset the user creates is tagged with the CUSTOM type's name resource.
        assertEquals(PresetType.CUSTOM.nameRes, saved.nameRes)

        repository.savePreset(saved.copy(name = "Renamed"), shouldCreateNew = false)
        // Rewrites positions over the reversed list. [VOCAL_BOOST, BASS, ELECTRONIC, ROCK, RNB,
        // Renamed] becomes Renamed 0, RNB 1, ROCK 2, ELECTRONIC 3, BASS 4, VOCAL_BOOST 5. Deleting
        // BASS then leaves the order asserted below.
        repository.getPresets().reversed().forEachIndexed { index, preset ->
            repository.savePreset(preset.copy(position = index), shouldCreateNew = false)
        }
        // BASS is found by its name resource, since positions have just changed.
        val bass = repository.getPresets().first { it.nameRes == PresetType.BASS.nameRes }
        repository.deletePreset(bass.id)

        repository = reopen()
        val presets = repository.getPresets()
        assertEquals("Renamed", presets.first().name)
        assertEquals(id, presets.first().id)
        assertEquals(listOf("RNB", "ROCK", "ELECTRONIC", "VOCAL_BOOST"), presets.drop(1).map { it.name })
        assertNull(repository.getPresetById(bass.id))
    }
}
