/*
 * Compose tests of the settings screen wired to a real SettingsViewModel. Navigation actions are
 * collected into a list, and state flows into the screen through collectAsStateWithLifecycle, so
 * changes recompose it. The premium value reached through e_2.a() is switched to show which rows
 * depend on it. After each test it is set back to false, because it outlives the test.
 */
package app.settings

import testing.hostActivityFirst
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.test.core.app.ApplicationProvider
import app.logging.TagLogger
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import com.telriro.premiumhelper.e_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val rule = createComposeRule()

    @get:Rule
    val rules: RuleChain = hostActivityFirst(rule)

    private val navigated = mutableListOf<NavComponent>()

    /**
     * Resets the premium value so the next test starts non-premium, even if this one failed
     * partway.
     */
    @After
    fun notPremium() {
        e_2.a().premium.value = false
    }

    private fun showScreen() {
        val viewModel = SettingsViewModel(TagLogger())
        rule.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            // The screen gets both the state and the view model's events, so navigation can come
            // from either the click handler or an event.
            SettingsScreen(state, viewModel.events, viewModel, onNavAction = { navigated += it })
        }
    }

    @Test
    fun backLeavesTheScreen() {
        showScreen()
        rule.onNodeWithContentDescription("Back").performClick()
        // Polls until the callback has fired, then checks it fired once, with Back.
        rule.waitUntil { navigated.isNotEmpty() }
        assertEquals(listOf(NavTarget.Back), navigated)
    }

    @Test
    fun personalizedAdsShownOnlyWhileNotPremium() {
        showScreen()
        rule.onNodeWithText("Personalized ads").assertExists()
        rule.onNodeWithText("Customer support").assertExists()

        // Setting premium changes the shown rows only after recomposition, which waitForIdle lets
        // happen before the checks.
        e_2.a().premium.value = true
        rule.waitForIdle()
        rule.onNodeWithText("Personalized ads").assertDoesNotExist()
        // The support row's label changes with premium, rather than the row being removed.
        rule.onNodeWithText("VIP customer support").assertExists()
    }
}
