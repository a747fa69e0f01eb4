/*
 * Checks that SessionReceiver attaches an audio session when the open-effect-control broadcast
 * arrives, and releases it on the close broadcast. ReceiverTestApp plays the role of the Hilt
 * component. It injects an EqualizerManager built over a fake AudioEffectsRepository that writes
 * each attach and detach into calls. The test broadcasts with fixed extras, drains the main
 * looper, waits for the expected number of calls, and compares the recorded list in order.
 */
package com.elrorel.equalizer.domain.receivers

import android.app.Application
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.os.Looper
import app.equalizer.DataStoreSettingsRepository
import com.elrorel.equalizer.domain.model.AudioSettings
import com.elrorel.equalizer.domain.model.EqualizerCapabilities
import com.elrorel.equalizer.utils.EqualizerManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import interactors.ApplyEqualizerUseCase
import interactors.ObserveEqualizerUseCase
import interactors.UpdateEqualizerUseCase
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import receiver.BaseReceiver
import repository.AudioEffectsRepository

/** Stands in for the app's component: injects the receiver as the graph would. */
class ReceiverTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Written by the fake repository and read by the test thread, hence a copy-on-write list.
     */
    val calls = CopyOnWriteArrayList<String>()
    /**
     * Only attach and detach leave a trace. applySettings, setEnabled and releaseAll do nothing,
     * and getCapabilities throws, so any path that reaches it fails the test.
     */
    private val sessions = object : AudioEffectsRepository {
        override fun applySettings(settings: AudioSettings, enabled: Boolean) {}
        override fun attachSession(sessionId: Int, packageName: String?) { calls += "attach $sessionId $packageName" }
        override fun detachSession(sessionId: Int) { calls += "detach $sessionId" }
        override fun getCapabilities(): EqualizerCapabilities = error("unused")
        override fun releaseAll() {}
        override fun setEnabled(isEnabled: Boolean) {}
    }
    /**
     * Lazy because DataStoreSettingsRepository takes the Application as its Context, which is
     * usable only after the constructor has run.
     */
    private val manager by lazy {
        val settings = DataStoreSettingsRepository(this)
        EqualizerManager(ObserveEqualizerUseCase(sessions, settings), UpdateEqualizerUseCase(sessions, settings),
            ApplyEqualizerUseCase(sessions, settings), settings, sessions)
    }

    /**
     * Receiver injection reads the component as BaseReceiver.Injector. This one assigns the
     * manager field directly.
     */
    override fun generatedComponent(): Any = object : GeneratedComponent, BaseReceiver.Injector {
        override fun injectSessionReceiver(receiver: SessionReceiver) {
            receiver.equalizerManager = manager
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ReceiverTestApp::class)
class SessionReceiverTest {
    private val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<ReceiverTestApp>()

    /**
     * Every broadcast carries session 7 and package "some.player". After idling, it polls up to 5
     * s for expectedCalls entries, since the manager's work may end off the main thread. It does
     * not fail on timeout; the following assertEquals reports a shortfall.
     */
    private fun broadcast(action: String, expectedCalls: Int) {
        app.sendBroadcast(Intent(action).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 7)
            .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "some.player"))
        shadowOf(Looper.getMainLooper()).idle()
        val end = System.currentTimeMillis() + 5000
        while (app.calls.size < expectedCalls && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun openAttachesTheSessionAndCloseReleasesIt() {
        // The older app's receiver listens for the same actions and needs its own Application.
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .filter { it !is SessionReceiver }.forEach { app.unregisterReceiver(it) }
        // One call is expected: the attach.
        broadcast(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, 1)
        assertEquals(listOf("attach 7 some.player"), app.calls)
        // A total of 3 calls is expected: the close adds a detach and an attach of the global
        // session.
        broadcast(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, 3)
        // A close releases the session, then keeps the global session (0) attached.
        assertEquals(listOf("attach 7 some.player", "detach 7", "attach 0 global"), app.calls)
    }
}
