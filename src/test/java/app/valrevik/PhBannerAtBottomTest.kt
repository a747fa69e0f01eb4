/*
 * Checks that the bottom banner wrapper puts a banner view into the activity's view tree only
 * while the user is not premium and showBanner is not false. Each test hosts the wrapper in a
 * plain ComponentActivity. It lets the main looper run for 200 ms and counts banner views under
 * the decor view.
 */
package app.valrevik

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import com.telriro.ads.banner.PhShimmerBannerAdView
import com.telriro.premiumhelper.e_2
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhBannerAtBottomTest {

    /**
     * Premium is set to true in one test and would otherwise leak into the next.
     */
    @After
    fun resetPremium() {
        e_2.a().premium.value = false
    }

    /**
     * Counts banner views in depth-first order. A banner counts as 1 and its own children are not
     * searched, so nested views inside it add nothing.
     */
    private fun bannerCount(view: View): Int = when (view) {
        is PhShimmerBannerAdView -> 1
        is ViewGroup -> (0 until view.childCount).sumOf { bannerCount(view.getChildAt(it)) }
        else -> 0
    }

    /**
     * idleFor advances the looper clock by 200 ms and runs everything due by then, including
     * delayed posts.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun bannerShownOnlyWhileNotPremium() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ValreVik.PhBannerAtBottom { Text("content") } }
        settle()
        assertEquals(1, bannerCount(activity.window.decorView))

        // Turning premium on after the first layout must remove the banner that was already shown.
        e_2.a().premium.value = true
        settle()
        assertEquals(0, bannerCount(activity.window.decorView))
    }

    @Test
    fun showBannerFalseHidesTheBanner() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // With showBanner false, no banner appears even though premium is off.
        activity.setContent { ValreVik.PhBannerAtBottom(showBanner = false) { Text("content") } }
        settle()
        assertEquals(0, bannerCount(activity.window.decorView))
    }
}
