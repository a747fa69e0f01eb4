/*
 * Drives the presets screen in Robolectric over a real Room database and the real get, save and
 * delete use cases, checking that delete with undo, rename and drag-and-drop reordering each reach
 * the stored presets. Each test first stores one preset named "Mine" and shows the screen through
 * showScreen, then acts through Compose semantics and polls the repository with awaitTrue, which
 * idles the main looper between checks so the view model's continuations run.
 */
package presets

import testing.hostActivityFirst
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.test.core.app.ApplicationProvider
import app.equalizer.PresetRepositoryImpl
import app.logging.TagLogger
import com.elrorel.equalizer.data.datasource.database.EqualizerDatabase
import com.elrorel.equalizer.domain.model.Preset
import database.DatabaseModule
import database.PresetDaoModule
import equalizer.DeletePresetUseCase
import equalizer.GetPresetsUseCase
import equalizer.SavePresetUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PresetsScreenTest {
    private val rule = createComposeRule()

    /**
     * Wraps the compose rule so its host activity is registered in the package manager before the
     * rule launches it.
     */
    @get:Rule
    val rules: RuleChain = hostActivityFirst(rule)

    /**
     * Built when each test instance is created, which JUnit does once per test method; close
     * releases it after that test.
     */
    private val db: EqualizerDatabase = DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())
    private val repository = PresetRepositoryImpl(PresetDaoModule.providePresetDao(db))

    private companion object {
        /** Room works on its own threads, which can be slow on a busy machine. */
        const val TIMEOUT = 5_000L
    }

    /** Runs the main looper (where the view model resumes after each Room call) until [condition] holds. */
    private fun awaitTrue(condition: () -> Boolean) =
        rule.waitUntil(TIMEOUT) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @After
    fun close() = db.close()

    /**
     * Reads the names straight from the repository, blocking, so checks see what reached Room
     * rather than what the screen shows.
     */
    private fun names() = runBlocking { repository.getPresets().map { it.name } }

    /** Shows the screen over a view model built from the real use cases, after storing "Mine". */
    private fun showScreen() {
        runBlocking {
            repository.savePreset(Preset(name = "Mine", bassBoostValue = 0f, virtualizerValue = 0f,
                equalizerEnabled = true, equalizerBands = intArrayOf(0, 0, 0, 0, 0)), shouldCreateNew = true)
        }
        val viewModel = PresetsViewModel(TagLogger(), GetPresetsUseCase(repository),
            SavePresetUseCase(repository), DeletePresetUseCase(repository))
        rule.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            PresetsScreen(state, viewModel.events, viewModel, onNavAction = {})
        }
        // Waits until the stored preset is shown exactly once, so later lookups find a single
        // node.
        awaitTrue { rule.onAllNodesWithText("Mine").fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun deleteThenUndoRestoresThePreset() {
        showScreen()
        rule.onNodeWithContentDescription("Delete").performClick()
        // The first click targets the icon by its description; this one clicks a node whose text
        // is Delete, which that first click brings up.
        rule.onNodeWithText("Delete").performClick()
        awaitTrue { "Mine" !in names() }

        rule.onNodeWithText("Undo").performClick()
        awaitTrue { "Mine" in names() }
        awaitTrue { rule.onAllNodesWithText("Mine").fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun renamePersists() {
        showScreen()
        rule.onNodeWithContentDescription("Rename").performClick()
        // The rename field is the only node with a text-setting action; replacement clears its old
        // text before typing.
        rule.onNode(hasSetTextAction()).performTextReplacement("Yours")
        rule.onNodeWithText("Save").performClick()
        awaitTrue { names().last() == "Yours" }
    }

    @Test
    fun dragAndDropPersistsTheOrder() {
        showScreen()
        val before = names()
        rule.onNodeWithText("Vocal Boost").performTouchInput {
            // Holding the press and advancing event time by a second lets the drag start; ten
            // moves of 15% of the row's height each carry it 1.5 rows down.
            down(center)
            advanceEventTime(1000)
            repeat(10) { moveBy(Offset(0f, height * 0.15f)) }
            up()
        }
        // dropped below its neighbour: the first two swap places in the store
        awaitTrue { names() == listOf(before[1], before[0]) + before.drop(2) }
    }
}
