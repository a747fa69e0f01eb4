/*
 * Compose UI tests, run on Robolectric, for the text input dialog and for a switch control. Text
 * is typed into the node that accepts text input, and Save is clicked. Each name passed to
 * onConfirm is gathered in a list, which shows trimming, the length cap and the disabled Save
 * button. A separate test checks that a disabled switch reports no change.
 */
package app.equalizer.dialogs

import testing.hostActivityFirst
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.controls.FancySwitch

@RunWith(RobolectricTestRunner::class)
class InputDialogTest {

    private val rule = createComposeRule()

    /**
     * Only this chain is a JUnit rule, so the compose rule above runs through hostActivityFirst
     * rather than on its own.
     */
    @get:Rule
    val rules: RuleChain = hostActivityFirst(rule)

    @Test
    fun savePassesTrimmedNameAndTypingStopsAtMaxLength() {
        val saved = mutableListOf<String>()
        rule.setContent {
            // maxLength 8 caps the field's text at 8 characters.
            InputDialog(title = "Save preset", maxLength = 8, onConfirm = { saved += it }, onDismiss = {})
        }
        rule.onNode(hasSetTextAction()).performTextInput("  Rock ")
        rule.onNode(hasSetTextAction()).performTextInput("and roll") // would pass 8 characters
        // The second input would have made 15 characters. The expected result shows it was
        // rejected whole rather than cut to "  Rock a", and that the kept text "  Rock " is
        // trimmed on confirm.
        rule.onNodeWithText("Save").performClick()

        assertEquals(listOf("Rock"), saved)
    }

    @Test
    fun blankNameCannotBeSaved() {
        val saved = mutableListOf<String>()
        rule.setContent { InputDialog(title = "Rename", onConfirm = { saved += it }, onDismiss = {}) }
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        // The click on the disabled button is still performed, so the empty list below proves a
        // disabled Save never calls onConfirm.
        rule.onNodeWithText("Save").assertIsNotEnabled().performClick()

        assertEquals(emptyList<String>(), saved)
    }

    @Test
    fun disabledSwitchIgnoresTaps() {
        val changes = mutableListOf<Boolean>()
        rule.setContent {
            // The test tag is the only way to find the switch, since it has no text.
            FancySwitch(checked = false, onCheckedChange = { changes += it }, modifier = Modifier.testTag("s"), enabled = false)
        }
        rule.onNodeWithTag("s").performClick()

        assertEquals(emptyList<Boolean>(), changes)
    }
}
