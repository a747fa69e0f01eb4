/*
 * Checks that each premium screen is declared in the manifest, reaches RESUMED under Robolectric,
 * and returns a view model of the paired type. The screen and view-model pairs are listed once and
 * looped over, so a new screen needs only a new pair.
 */
package com.telriro.premium.base

import android.app.Application
import android.content.ComponentName
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import base.BaseActivity
import com.telriro.premium.base.relaunch.RelaunchActivity
import com.telriro.premium.base.startLikePro.StartLikeProActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import relaunch.RelaunchViewModel
import startlikepro.StartLikeProViewModel

@RunWith(RobolectricTestRunner::class)
class PremiumScreensTest {

    @Test
    fun eachPremiumScreenIsDeclaredAndOpensWithItsViewModel() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        for ((screen, model) in listOf(
            RelaunchActivity::class.java to RelaunchViewModel::class.java,
            StartLikeProActivity::class.java to StartLikeProViewModel::class.java,
        )) {
            // Throws when the screen is not in the manifest.
            app.packageManager.getActivityInfo(ComponentName(app, screen), 0)
            // setup() takes the activity through create, start, resume and visible.
            val activity: BaseActivity = Robolectric.buildActivity(screen).setup().get()
            assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
            // isInstance also accepts subclasses of the expected view model.
            assertTrue(model.isInstance(activity.provideViewModel()))
        }
    }
}
