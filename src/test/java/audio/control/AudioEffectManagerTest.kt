package audio.control

import android.media.audiofx.AudioEffect
import androidx.test.core.app.ApplicationProvider
import com.elrorel.equalizer.domain.model.AudioSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioEffectManagerTest {

    private fun AudioSession.enabled(vararg names: String) = names.map { name ->
        (javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as AudioEffect).enabled
    }

    @Test
    fun settingsReachTheEffectsAndAnEffectSwitchedOffStaysOff() {
        val session = AudioEffectManager(ApplicationProvider.getApplicationContext()).createSession(7)!!
        val effects = arrayOf("equalizer", "bassBoost", "virtualizer")
        val settings = AudioSettings(equalizerEnabled = true, virtualizerEnabled = true, virtualizerValue = 0.4f)

        session.applySettings(settings, true)
        assertEquals(listOf(true, false, true), session.enabled(*effects))

        session.applySettings(settings.copy(virtualizerEnabled = false), true)
        assertEquals(listOf(true, false, false), session.enabled(*effects))

        session.setEnabled(false)
        assertEquals(listOf(false, false, false), session.enabled(*effects))
        session.setEnabled(true)
        assertEquals(listOf(true, false, false), session.enabled(*effects))
    }
}
