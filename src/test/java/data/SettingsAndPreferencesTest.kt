/*
 * Checks that the DataStore settings repository, the preferences-backed system repository and the
 * language repository keep their values across new instances. Each test writes through one
 * instance and reads through a fresh one over the same Context, so reads come from storage and not
 * from the writer. The language test also checks that saving or restoring a language updates
 * AppCompat's application locales.
 */
package data

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import app.equalizer.DataStoreSettingsRepository
import app.language.AppLanguage
import app.language.usecase.RestoreLanguageUseCase
import app.locale.AppLanguageSetter
import app.preferences.PreferencesDataSourceImpl
import com.elrorel.equalizer.domain.model.AudioSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import media.PlayerApp
import model.AppSettings
import model.VibrationStrength
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsAndPreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun audioSettingsSelectedPresetAndMasterSwitchRoundTrip() = runBlocking<Unit> {
        // equalizerBands is an array, so the equality checks below depend on AudioSettings
        // comparing arrays by content.
        val settings = AudioSettings(bassBoostEnabled = true, bassBoostValue = 0.5f, equalizerEnabled = true,
            equalizerBands = intArrayOf(100, -200, 300, 0, 400))
        DataStoreSettingsRepository(context).apply {
            saveSettings(settings)
            saveSelectedPresetId(7L)
            setEnabled(false)
        }

        val repository = DataStoreSettingsRepository(context)
        assertEquals(settings, repository.getSettings())
        assertEquals(settings, repository.observeSettings().first())
        assertEquals(7L, repository.getSelectedPresetId())
        assertFalse(repository.isEnabled())
        assertFalse(repository.observeEnabled().first())

        // Saving null clears the selected preset id.
        repository.saveSelectedPresetId(null)
        repository.setEnabled(true)
        assertNull(repository.getSelectedPresetId())
        assertTrue(repository.isEnabled())
    }

    @Test
    fun appPreferencesRoundTripThroughTheSystemRepository() = runBlocking<Unit> {
        // The player is installed in the shadow package manager, so the stored target resolves to
        // an installed app.
        val player = PackageInfo().apply {
            packageName = "test.player"
            applicationInfo = ApplicationInfo().apply { packageName = "test.player"; nonLocalizedLabel = "Test Player" }
        }
        shadowOf(context.packageManager).installPackage(player)
        val settings = AppSettings(VibrationStrength.HARD, isMusicSpectrumEnabled = true, isBoosterMemoryEnabled = true)
        SystemRepositoryImpl(PreferencesDataSourceImpl(context), context).apply {
            setSettings(settings)
            setMaxVolumeWarningShowed()
            setIntroCompleted()
            setTipsCompleted()
            setTargetApp(PlayerApp("test.player", "Test Player"))
        }

        // The tips flag is read from the data source directly; the other flags and settings go
        // through the repository.
        val preferences = PreferencesDataSourceImpl(context)
        val repository = SystemRepositoryImpl(preferences, context)
        assertEquals(settings, repository.getSettings())
        assertEquals(settings, repository.observeSettings().first())
        assertTrue(repository.getMaxVolumeWarning())
        assertTrue(repository.isIntroCompleted())
        assertTrue(preferences.isTipsCompleted())
        assertEquals("Test Player", repository.getTargetApp()?.name)
        assertEquals("test.player", repository.getTargetAppFlow().first()?.packageName)

        // a target that is no longer installed resolves to no player
        repository.setTargetApp(PlayerApp("gone.player", "Gone"))
        assertNull(repository.getTargetApp())
    }

    @Test
    fun chosenLanguageIsStoredAppliedAndRestored() = runBlocking<Unit> {
        // AppCompat applies app locales through a live activity's delegate
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        // LanguageRepository is in this same package, so it needs no import.
        val preferences = PreferencesDataSourceImpl(context)
        val languages = LanguageRepository(preferences, AppLanguageSetter())
        languages.saveSelectedLanguage(AppLanguage.ENGLISH)
        // A second repository over the same preferences must return the saved language.
        assertEquals(AppLanguage.ENGLISH, LanguageRepository(preferences, AppLanguageSetter()).getSelectedLanguage())
        // Saving ENGLISH also sets the application locales to "en".
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())

        // Writes SYSTEM straight into preferences, so the locales stay "en" until the restore
        // runs. The restore must then empty the locales list.
        preferences.setLanguage(AppLanguage.SYSTEM)
        RestoreLanguageUseCase(languages, AppLanguageSetter())()
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty)
        activity.destroy()
    }
}
