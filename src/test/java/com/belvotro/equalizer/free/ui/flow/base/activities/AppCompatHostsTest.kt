package com.belvotro.equalizer.free.ui.flow.base.activities

import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.valrevik.ValreVik
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's screens from the manifest, under the real App: their hosts are what AppCompat and the premium SDK need. */
@RunWith(RobolectricTestRunner::class)
class AppCompatHostsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    // The language's save and the graph's DataStore reads resume on the main looper.
    private fun awaitMain(condition: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun languagePickedInTheIntroIsAppliedToTheApp() {
        ActivityScenario.launch(IntroActivity::class.java).use {
            awaitMain { rule.onAllNodesWithText("English").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("English").performClick()
            awaitMain { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "en" }
        }
    }

    @Test
    fun mainScreenReachesTheSdksActivityCalls() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // Settings items and the happy moment go through this gate to the premium SDK.
            scenario.onActivity { assertNotNull(ValreVik.withAppCompatActivity(it) {}) }
        }
    }
}
