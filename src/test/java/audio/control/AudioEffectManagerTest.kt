/*
 * Robolectric tests of the audio session that AudioEffectManager creates for session id 7.
 * Settings are applied together with a master on/off flag. Each effect's enabled state is read by
 * reflection on the session's private fields. The tests check that effects follow their own
 * switches, and that the master switch and later applies combine correctly. A last test checks how
 * EqualizerCapabilities labels bands when fewer frequencies than bands are known.
 */
package audio.control

import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import androidx.test.core.app.ApplicationProvider
import com.elrorel.equalizer.domain.model.AudioSettings
import com.elrorel.equalizer.domain.model.EqualizerCapabilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioEffectManagerTest {

    /**
     * Reads each named private field as an AudioEffect and returns its enabled flag in argument
     * order. Renaming a field breaks these tests.
     */
    private fun AudioSession.enabled(vararg names: String) = names.map { name ->
        (javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as AudioEffect).enabled
    }

    @Test
    fun settingsReachTheEffectsAndAnEffectSwitchedOffStaysOff() {
        val session = AudioEffectManager(ApplicationProvider.getApplicationContext()).createSession(7)!!
        val effects = arrayOf("equalizer", "bassBoost", "virtualizer")
        // Bass boost is left at its default, which the assertions show as off.
        val settings = AudioSettings(equalizerEnabled = true, virtualizerEnabled = true, virtualizerValue = 0.4f)

        session.applySettings(settings, true)
        assertEquals(listOf(true, false, true), session.enabled(*effects))

        // Switching the virtualizer off must disable it while the equalizer stays on.
        session.applySettings(settings.copy(virtualizerEnabled = false), true)
        assertEquals(listOf(true, false, false), session.enabled(*effects))

        // Master off disables every effect. Master on restores only the effects the last settings
        // enabled, so the virtualizer stays off.
        session.setEnabled(false)
        assertEquals(listOf(false, false, false), session.enabled(*effects))
        session.setEnabled(true)
        assertEquals(listOf(true, false, false), session.enabled(*effects))
    }

    @Test
    fun anApplyAfterTheMasterSwitchWasOffSwitchesTheEffectsBackOn() {
        val session = AudioEffectManager(ApplicationProvider.getApplicationContext()).createSession(7)!!
        val settings = AudioSettings(equalizerEnabled = true, virtualizerEnabled = true)
        // The first apply has the master flag false. The second, with true, must switch the
        // enabled effects back on.
        session.applySettings(settings, false)
        session.applySettings(settings, true)
        assertEquals(listOf(true, false, true), session.enabled("equalizer", "bassBoost", "virtualizer"))
    }

    @Test
    fun aStrengthSetWhileItsEffectWasOffReachesItWhenSwitchedOn() {
        val session = AudioEffectManager(ApplicationProvider.getApplicationContext()).createSession(7)!!
        // A bass boost that holds control of the session, as on a device, so its strength can be set.
        val bassBoost = object : BassBoost(0, 7) { override fun hasControl() = true }
        // Replaces the session's own bass boost with the one above, so its strength can be read
        // back.
        session.javaClass.getDeclaredField("bassBoost").apply { isAccessible = true }.set(session, bassBoost)
        val settings = AudioSettings(bassBoostValue = 0.5f)
        session.applySettings(settings, true)
        // The strength is set by the first apply while the boost is off. The second apply switches
        // the boost on and must carry that strength to the effect.
        session.applySettings(settings.copy(bassBoostEnabled = true), true)
        assertEquals(settings.bassBoostValueInternal.toShort(), bassBoost.roundedStrength)
    }

    @Test
    fun everyBandGetsALabelWhenFewerFrequenciesAreKnown() {
        // Five bands but only two known frequencies. Known ones are shown as in the expected
        // labels, 60000 becoming "60 Hz", and the remaining three bands get "n/a".
        val mapping = EqualizerCapabilities(bandsCount = 5, bands = intArrayOf(60000, 230000)).getLimitedBands()
        assertEquals(listOf(0, 1, 2, 3, 4), mapping.displayBandIndices)
        assertEquals(listOf("60 Hz", "230 Hz", "n/a", "n/a", "n/a"), mapping.displayFrequencies)
    }
}
