/*
 * Robolectric tests of the main screen against a real EqualizerService. launch routes binding to
 * that service, sets up the activity and hands the service the start intent the activity sent. The
 * screen and service then share live effects. The tests drive band sliders with touch events,
 * switch tabs, and use menu items and dialogs. They check the shared AudioSettings instance, and
 * by reflection the settings the service's session last applied.
 */
package com.belvotro.equalizer.free.ui.activity

import android.app.AlertDialog
import android.app.Application
import android.content.ComponentName
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TabHost
import androidx.test.core.app.ApplicationProvider
import com.belvotro.equalizer.free.R
import com.belvotro.equalizer.free.lib.widget.VerticalSeekBar
import com.belvotro.equalizer.free.model.AudioSettings
import com.belvotro.equalizer.free.service.EqualizerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit creates a new test object for each test, so each test gets its own service.
     */
    private val service = Robolectric.buildService(EqualizerService::class.java).create().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the screen with the service bound and running what the screen started. */
    private fun launch(): MainActivity {
        // Binding is routed before the activity is built, because the activity binds while it is
        // being set up.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, EqualizerService::class.java), service.onBind(null))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Robolectric records the activity's startService call rather than running it, so the
        // recorded intent is delivered to the service here.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        return activity
    }

    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun opensWithThreeTabs() {
        val activity = launch()
        val tabs = shadowOf(activity.findViewById<TabHost>(android.R.id.tabhost)!!)
        for (tag in listOf("equalizer", "effects", "profile")) assertNotNull(tabs.getSpecByTag(tag))
        // The pager must hold one page per tab.
        assertEquals(3, activity.findViewById<ViewPager>(R.id.pager)!!.adapter!!.count)
    }

    /** Touches band [index]'s slider, laid out 400 px high, at [y]: the range -1500..1500 runs from the bottom up. */
    private fun touchBand(activity: MainActivity, index: Int, y: Float) {
        val bands = activity.findViewById<ViewGroup>(R.id.equalizer_bands)!!
        val bar = bands.getChildAt(index).findViewById<VerticalSeekBar>(R.id.band_level)!!
        // Without a layout the bar has no height, and touch positions could not map onto the
        // range.
        bar.layout(0, 0, 40, 400)
        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at the bar's horizontal middle. For y = 100: (400 - 100) / 400 =
        // 0.75, and -1500 + 0.75 × 3000 = 750.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, y, 0))
    }

    @Test
    fun movingABandSliderChangesTheProfileAndTheServiceEffects() {
        // Set before launch, so the screen and the service start with the equalizer on.
        AudioSettings.getInstance().isEqualizerEnabled = true
        val activity = launch()
        touchBand(activity, 0, 100f) // a quarter down the bar: +750 mB

        assertEquals(750, AudioSettings.getInstance().getBand(0))
        // The entry for session 0 shows what the slider's change reached in the service.
        val session = (service.field("sessionEffects") as Map<*, *>)[0]!!.field("session")!!
        val applied = session.field("settings") as com.elrorel.equalizer.domain.model.AudioSettings
        assertEquals(750, applied.equalizerBands[0])
    }

    @Test
    fun movedBandsStayAfterARoundTripThroughTheOtherTabs() {
        val activity = launch()
        touchBand(activity, 0, 100f) // +750 mB
        // For y = 320: (400 - 320) / 400 = 0.2, and -1500 + 0.2 × 3000 = -900.
        touchBand(activity, 4, 320f) // -900 mB
        val tabs = activity.findViewById<TabHost>(android.R.id.tabhost)!!
        // Visits the other two tabs and returns. Each switch is idled so its page is built before
        // the next.
        for (tab in listOf(1, 2, 0)) {
            tabs.currentTab = tab
            idle()
        }
        // Untouched bands stay 0, and the moved ones keep their values after the pages are
        // rebuilt.
        assertEquals(listOf(750, 0, 0, 0, -900), (0..4).map { AudioSettings.getInstance().getBand(it) })
    }

    @Test
    fun addedProfileIsListed() {
        val activity = launch()
        shadowOf(activity).clickMenuItem(R.id.add_profile)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The name is typed into the dialog's android.R.id.edit field before the positive button
        // confirms it.
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("Evening")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        activity.findViewById<TabHost>(android.R.id.tabhost)!!.currentTab = 2
        idle()
        val list = activity.findViewById<ListView>(R.id.profiles_list)!!
        // The new profile is expected last in the profile tab's list.
        assertEquals("Evening", list.adapter.getItem(list.adapter.count - 1))
    }

    @Test
    fun playThenStopSwapsTheMenuItems() {
        // Registers the demo sound's resource URI with ShadowMediaPlayer, 1500 ms long with no
        // preparation delay, so playing it can succeed.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/raw/demo_bass")),
            ShadowMediaPlayer.MediaInfo(1500, 0))
        val activity = launch()
        // Builds a menu through onCreateOptionsMenu so the item visibility the activity sets can
        // be read from it.
        val menu = RoboMenu(activity).also { activity.onCreateOptionsMenu(it) }
        shadowOf(activity).clickMenuItem(R.id.play_sound)
        idle()
        // Picks the first sound in the choice dialog that the play item opens, which starts
        // playback.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        assertTrue(menu.findItem(R.id.stop_sound).isVisible)
        assertFalse(menu.findItem(R.id.play_sound).isVisible)

        // Stopping swaps the items back without a dialog or an idle.
        shadowOf(activity).clickMenuItem(R.id.stop_sound)
        assertFalse(menu.findItem(R.id.stop_sound).isVisible)
        assertTrue(menu.findItem(R.id.play_sound).isVisible)
    }
}
