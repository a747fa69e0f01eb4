/*
 * Drives EqualizerManager over a real AudioSessionManager and AudioEffectManager under
 * Robolectric. It checks that a newly added session takes the stored settings, follows the master
 * switch, and frees its effects on removal. A delegating controller collects each AudioSession it
 * creates. The effect helper reads the session's private effect fields by reflection, so the test
 * can look at each effect's enabled flag.
 */
package com.elrorel.equalizer.utils

import android.media.audiofx.AudioEffect
import androidx.test.core.app.ApplicationProvider
import app.equalizer.AudioSessionManager
import app.equalizer.DataStoreSettingsRepository
import audio.AudioEffectController
import audio.control.AudioEffectManager
import audio.control.AudioSession
import com.elrorel.equalizer.domain.model.AudioSettings
import interactors.ApplyEqualizerUseCase
import interactors.ObserveEqualizerUseCase
import interactors.UpdateEqualizerUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EqualizerManagerTest {

    /**
     * Throws NoSuchFieldException if AudioSession has no field by that name. A null result means
     * the field holds no effect.
     */
    private fun AudioSession.effect(name: String) =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as AudioEffect?

    @Test
    fun addedSessionGetsStoredSettingsAndFollowsTheSwitch() = runBlocking {
        val effectManager = AudioEffectManager(ApplicationProvider.getApplicationContext())
        val created = mutableListOf<AudioSession>()
        // Only createSession is overridden. A null result is passed through and not recorded.
        val source = object : AudioEffectController by effectManager {
            override fun createSession(sessionId: Int) = effectManager.createSession(sessionId)?.also { created += it }
        }
        val sessions = AudioSessionManager(source)
        val settingsRepository = DataStoreSettingsRepository(ApplicationProvider.getApplicationContext())
        val manager = EqualizerManager(
            ObserveEqualizerUseCase(sessions, settingsRepository),
            UpdateEqualizerUseCase(sessions, settingsRepository),
            ApplyEqualizerUseCase(sessions, settingsRepository),
            settingsRepository,
            sessions,
        )
        // Settings and the switch are stored before the session is added, so the new session must
        // pick them up.
        settingsRepository.saveSettings(AudioSettings(equalizerEnabled = true))
        settingsRepository.setEnabled(true)

        manager.addAudioSession(5, "player")
        // single() fails if no session or more than one was created.
        val session = created.single()
        // The stored settings enable only the equalizer, so the equalizer is on and the
        // virtualizer off.
        assertEquals(listOf(true, false), listOf("equalizer", "virtualizer").map { session.effect(it)!!.enabled })

        manager.setEnabled(false)
        assertFalse(session.effect("equalizer")!!.enabled)
        assertFalse(manager.observeEnabled().first())

        // Settings passed with false are still stored and read back unchanged through
        // observeSettings.
        manager.applySettings(AudioSettings(virtualizerEnabled = true), false)
        assertEquals(AudioSettings(virtualizerEnabled = true), manager.observeSettings().first())

        manager.removeAudioSession(5)
        assertNull(session.effect("equalizer"))
    }
}
