/*
 * Robolectric tests of the equalizer service, its broadcast receiver and the large home-screen
 * widget. The service keeps one entry per audio session in its private sessionEffects map. Each
 * entry's session holds the equalizer, bass boost and last applied settings, which are read by
 * reflection. The receiver starts the service for a newly opened audio session only while the
 * service setting is enabled. The widget binds to the service through ServiceConnector, and its
 * toggle stops the service.
 */
package com.belvotro.equalizer.free.service

import android.app.Application
import android.app.Notification
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.os.Looper
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.belvotro.equalizer.free.ApplicationHandler
import com.belvotro.equalizer.free.R
import com.belvotro.equalizer.free.model.AudioSettings
import com.belvotro.equalizer.free.ui.widget.LargeWidget
import org.junit.Assert.assertArrayEquals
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
class EqualizerEngineTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Reads a private field by name. Any renamed field makes these tests fail.
     */
    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun profileReachesEverySessionAndTheNotification() {
        // a retried start (flags = START_FLAG_RETRY) without "session" attaches to session 0
        val service = Robolectric.buildService(EqualizerService::class.java, Intent()).create().startCommand(1, 1).get()
        // A second start with a session extra adds session 8 beside session 0.
        service.onStartCommand(Intent().putExtra("session", 8), 0, 2)
        // A profile with the equalizer bands set, zero bass and virtualizer, and the name "Rock".
        service.applySettings(AudioSettings(0, 0, intArrayOf(300, -200, 0, 0, 0)).apply { setProfileName("Rock") })

        val sessions = service.field("sessionEffects") as Map<*, *>
        // Both sessions must be present, so applied settings are checked on each.
        assertEquals(setOf(0, 8), sessions.keys)
        for (effect in sessions.values) {
            // the engine's effect session of SessionEffect: its Equalizer and the settings it last applied
            val session = effect!!.field("session")!!
            assertTrue((session.field("equalizer") as Equalizer).enabled)
            assertFalse((session.field("bassBoost") as BassBoost).enabled)
            val applied = session.field("settings") as com.elrorel.equalizer.domain.model.AudioSettings
            assertArrayEquals(intArrayOf(300, -200, 0, 0, 0), applied.equalizerBands)
        }
        // The service's foreground notification shows the profile name as its text.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Rock", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun receiverStartsServiceForAnOpenSessionOnlyWhenEnabled() {
        val open = Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
            .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42)
        // With the service disabled, the open-session broadcast starts nothing.
        ApplicationHandler.getSettings().setServiceEnabled(false)
        EqualizerReceiver().onReceive(app, open)
        assertNull(shadowOf(app).nextStartedService)

        ApplicationHandler.getSettings().setServiceEnabled(true)
        EqualizerReceiver().onReceive(app, open)
        val started = shadowOf(app).nextStartedService
        assertEquals(EqualizerService::class.java.name, started.component!!.className)
        // The session id from the broadcast is passed on under the "session" extra.
        assertEquals(42, started.getIntExtra("session", -1))
    }

    @Test
    fun widgetDrawsABarPerBandAndItsToggleStopsTheService() {
        val service = Robolectric.buildService(EqualizerService::class.java).create().get()
        // Makes a bindService call for this component receive the real service's binder, so
        // ServiceConnector binds to it in process.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EqualizerService::class.java), service.onBind(null))
        ServiceConnector.getInstance().start(0)
        // Runs the main looper so the service connection callback arrives before the widget is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(LargeWidget::class.java, R.layout.large_widget)
        val view = widgets.getViewFor(id)!!
        val bands = view.findViewById<ViewGroup>(R.id.bands)!!
        // 5 equalizer bands, delimiter, bass, virtualizer, delimiter
        assertEquals(9, bands.childCount)

        // The toggle is clicked after the looper has settled, and the stop happens only once the
        // looper runs again.
        view.findViewById<android.view.View>(R.id.toggle_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EqualizerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // After the stop, the connector must no longer report the service as running.
        assertFalse(ServiceConnector.getInstance().isServiceRunning)
    }
}
