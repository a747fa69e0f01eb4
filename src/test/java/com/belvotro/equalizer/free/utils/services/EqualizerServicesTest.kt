// Waits outside src/test/java until the services build (they need the new MainActivity); it passed
// against them with MainActivity present. Move it into src/test/java when they leave the exclusion list.
package com.belvotro.equalizer.free.utils.services

import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import app.equalizer.AudioSessionManager
import app.equalizer.DataStoreSettingsRepository
import app.equalizer.SystemVolumeRepositoryImpl
import app.preferences.PreferencesDataSourceImpl
import audio.AudioManagerWrapper
import audio.control.AudioEffectManager
import audio.control.SystemVolumeDataSource
import com.elrorel.equalizer.domain.model.AudioSettings
import com.elrorel.equalizer.utils.EqualizerManager
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import data.SystemRepositoryImpl
import equalizer.SaveSelectedPresetIdUseCase
import injection.EqualizerForegroundServiceInjector as Fg
import injection.MediaNotificationListenerServiceInjector as Ls
import interactors.ApplyEqualizerUseCase
import interactors.ObserveEqualizerUseCase
import equalizer.ObserveSystemVolumeUseCase
import interactors.UpdateEqualizerUseCase
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import media.MediaInfo
import media.PlayerApp
import module.LoggerModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.AudioEffectsRepository
import testing.FakeMedia

/** Stands in for the app's component: serves the service component the graph would build. */
class GraphTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Every attachSession call through the recording wrapper adds a line here, such as "attach 0
     * global". Both lists are copy-on-write, so the polling test thread can read them while other
     * threads append.
     */
    val sessions = CopyOnWriteArrayList<String>()
    /**
     * Holds every AudioSettings passed to applySettings, in call order. The tests read its size,
     * its first entry and its last entry.
     */
    val applied = CopyOnWriteArrayList<AudioSettings>()
    /**
     * These repositories take the Application as their Context, so they are lazy. Field
     * initializers run in the constructor, before Android attaches the base context. Lazy delays
     * construction until a test or an injection first uses them, and every user after that shares
     * the same instance.
     */
    val settings by lazy { DataStoreSettingsRepository(this) }
    val system by lazy { SystemRepositoryImpl(PreferencesDataSourceImpl(this), this) }
    val volume by lazy { SystemVolumeRepositoryImpl(SystemVolumeDataSource(this, AudioManagerWrapper(this))) }
    val media = FakeMedia()
    /**
     * Wraps a real AudioSessionManager in a delegate that records only attach and apply calls and
     * forwards every other member unchanged. All three use cases and EqualizerManager get the
     * wrapper, not the real manager, so calls made through any of them are recorded.
     */
    val manager by lazy {
        val real = AudioSessionManager(AudioEffectManager(this))
        val recording = object : AudioEffectsRepository by real {
            // The call is forwarded first and recorded only after it returns. A call that throws
            // therefore leaves no entry.
            override fun attachSession(sessionId: Int, packageName: String?) =
                real.attachSession(sessionId, packageName).also { sessions += "attach $sessionId $packageName" }
            override fun applySettings(settings: AudioSettings, enabled: Boolean) =
                real.applySettings(settings, enabled).also { applied += settings }
        }
        EqualizerManager(ObserveEqualizerUseCase(recording, settings), UpdateEqualizerUseCase(recording, settings),
            ApplyEqualizerUseCase(recording, settings), settings, recording)
    }

    /**
     * The returned object implements the entry point that Hilt's service component manager asks
     * the Application for. Each service's injection then goes through the hand-built builder below
     * instead of a generated graph.
     */
    override fun generatedComponent(): Any = object : GeneratedComponent,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint {
        override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
            // The service argument is ignored and the same builder is returned. Each build()
            // creates a new component, but its fields come from the app's shared lazies, so both
            // services see the same repositories.
            override fun service(service: Service) = this
            override fun build() = object : app.di.ServiceComponent() {
                // Each injected field is set through its generated injector. The use cases are
                // built anew for each injection, while manager, system, media and volume are the
                // app-wide instances.
                override fun injectEqualizerForegroundService(service: EqualizerForegroundService) {
                    Fg.injectEqualizerManager(service, manager)
                    Fg.injectSystemRepository(service, system)
                    Fg.injectMediaRepository(service, media)
                    Fg.injectSystemVolumeRepository(service, volume)
                    Fg.injectObserveSystemVolumeUseCase(service, ObserveSystemVolumeUseCase(volume))
                    Fg.injectSaveSelectedPresetIdUseCase(service, SaveSelectedPresetIdUseCase(settings))
                    Fg.injectLogger(service, LoggerModule.provideLogger())
                }

                // The listener shares media and system with the foreground service. Setting a
                // value on the fake media is therefore seen by whichever service is running.
                override fun injectMediaNotificationListenerService(service: MediaNotificationListenerService) {
                    Ls.injectMediaRepository(service, media)
                    Ls.injectSystemRepository(service, system)
                    Ls.injectLogger(service, LoggerModule.provideLogger())
                }
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GraphTestApp::class)
class EqualizerServicesTest {
    private val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<GraphTestApp>()
    /**
     * startService saves these settings, and the assertions compare applied entries against them.
     */
    private val stored = AudioSettings(equalizerEnabled = true, bassBoostEnabled = true)

    /**
     * Each round drains the main looper's queued tasks, then sleeps 10 ms so work on other threads
     * can progress. After about 5 s the check throws IllegalStateException("timed out") and fails
     * the test.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Stores settings and the target (this app), lets the target play, then starts the service. */
    private var service: org.robolectric.android.controller.ServiceController<EqualizerForegroundService>? = null

    /**
     * Destroys the service if the test started one, so it is not left running into the next test.
     */
    @org.junit.After
    fun stopService() {
        service?.destroy()
    }

    /**
     * The order matters. Settings, preset id 5 and the target (this app's own package) are stored
     * before create(), and the fake media already reports that package as playing. The service
     * therefore finds all of them when it starts.
     */
    private fun startService() {
        runBlocking {
            app.settings.saveSettings(stored)
            app.settings.saveSelectedPresetId(5L)
            app.system.setTargetApp(PlayerApp(app.packageName, ""))
        }
        app.media.mediaInfoFlow.value = MediaInfo(packageName = app.packageName, isPlaying = true)
        service = Robolectric.buildService(EqualizerForegroundService::class.java).create()
    }

    /**
     * setPackage restricts delivery to this app's receivers. Idling the main looper runs the
     * delivery before the method returns.
     */
    private fun send(action: String) {
        app.sendBroadcast(Intent(action).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startPostsNotificationAndAppliesStoredSettingsToTheGlobalSession() {
        startService()
        until { app.applied.isNotEmpty() }
        // The service's notification is looked up by id 1001 in the shadow NotificationManager.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001))
        // Exactly one attach is expected, for the global session 0 under the package name
        // "global".
        assertEquals(listOf("attach 0 global"), app.sessions)
        assertEquals(stored, app.applied.first())
    }

    @Test
    fun toggleTurnsTheEqualizerOffAndOn() {
        startService()
        until { app.applied.size == 2 } // the global session's attach, then the target playing
        send("com.belvotro.equalizer.free.TOGGLE_EQUALIZER")
        // Polls until the newest applied settings have the equalizer off.
        until { !app.applied.last().equalizerEnabled }
        // Turning the equalizer off also clears the stored preset id, which startService set to 5.
        assertEquals(null, runBlocking { app.settings.getSelectedPresetId() })
        send("com.belvotro.equalizer.free.TOGGLE_EQUALIZER")
        until { app.applied.last().equalizerEnabled }
        // Two entries come from the start (global attach, then target playing), followed by the
        // off toggle and the on toggle.
        assertEquals(listOf(true, true, false, true), app.applied.map { it.equalizerEnabled })
    }

    @Test
    fun volumeUpStepsToTheNextTen() {
        val audio = app.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0) // 6 of 15 = 40 %
        startService()
        until { app.applied.isNotEmpty() }
        // Advances the main looper clock by 500 ms, running tasks posted with delays up to then,
        // before the volume broadcast is sent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        send("com.belvotro.equalizer.free.VOLUME_INCREASE")
        // 50 % of 15 is 7.5, and the test expects the whole step 7.
        until { audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 7 } // 50 % of 15
    }

    @Test
    fun listenerStartsTheServiceWhenTheTargetPlays() {
        // The listener is created but never bound. onListenerConnected is called by hand, in place
        // of the system.
        val listener = Robolectric.buildService(MediaNotificationListenerService::class.java).create().get()
        listener.onListenerConnected()
        app.media.playingState.value = true
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records startService calls, and nextStartedService takes the oldest recorded
        // intent. The test needs one that names the foreground service.
        assertEquals(EqualizerForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The controller never destroys the listener, so onDestroy is called directly.
        listener.onDestroy()
    }
}
