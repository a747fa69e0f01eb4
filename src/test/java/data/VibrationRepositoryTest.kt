/*
 * Checks that VibrateUseCase honours the vibration strength stored in the system repository, using
 * Robolectric's shadow of the default vibrator. Settings are changed between calls, and each call
 * is checked through the shadow's vibrating flag, duration or pattern. The vibrator is taken from
 * VibratorManager, the service available from API 31.
 */
package data

import android.content.Context
import android.os.VibratorManager
import androidx.test.core.app.ApplicationProvider
import app.preferences.PreferencesDataSourceImpl
import kotlinx.coroutines.runBlocking
import model.AppSettings
import model.VibrationStrength
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecase.GetSettingsUseCase
import usecase.VibrateUseCase
import usecase.VibrateUseCase.VibrationEffect

@RunWith(RobolectricTestRunner::class)
class VibrationRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val systemRepository = SystemRepositoryImpl(PreferencesDataSourceImpl(context), context)
    /**
     * The vibration repository reads the strength through GetSettingsUseCase over the same system
     * repository the test writes to.
     */
    private val vibrate = VibrateUseCase(VibrationRepositoryImpl(context, GetSettingsUseCase(systemRepository)))
    private val vibrator = shadowOf(context.getSystemService(VibratorManager::class.java)!!.defaultVibrator)

    @Test
    fun vibrationFollowsTheStoredStrength() = runBlocking<Unit> {
        // With OFF stored, a plain duration request must not start the vibrator.
        systemRepository.setSettings(AppSettings(vibrationStrength = VibrationStrength.OFF))
        vibrate(VibrationEffect.Duration(30))
        assertFalse(vibrator.isVibrating)

        // an explicit strength (the settings preview) is used as given
        vibrate(VibrationEffect.Strength(40, VibrationStrength.MEDIUM))
        assertTrue(vibrator.isVibrating)
        // The shadow records the length of the last one-shot vibration in milliseconds.
        assertEquals(40, vibrator.milliseconds)

        systemRepository.setSettings(AppSettings(vibrationStrength = VibrationStrength.HARD))
        // With HARD stored, a duration request runs for the given 30 ms.
        vibrate(VibrationEffect.Duration(30))
        assertEquals(30, vibrator.milliseconds)

        // A repeat index of -1 means the pattern plays once without repeating.
        vibrate(VibrationEffect.Pattern(longArrayOf(10, 20, 10, 30), -1))
        assertEquals(listOf(10L, 20L, 10L, 30L), vibrator.pattern.toList())
    }
}
