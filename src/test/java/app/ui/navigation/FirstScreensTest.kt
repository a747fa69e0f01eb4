/*
 * Compose tests of the first-run screens: splash, language choice and the intro pages. They use
 * real view models and repositories over the app's preferences. Each test sets the content, waits
 * until text appears, clicks by visible label, and waits through awaitMain. It then checks the
 * navigation callback and the values persisted through the repositories. Whether the intro is
 * marked completed picks the language screen's mode. When it is completed, Save goes back; when it
 * is not, Next moves on to the intro.
 */
package app.ui.navigation

import testing.hostActivityFirst
import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.preferences.getAppPreferencesDataStore
import org.junit.Before
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.job
import androidx.compose.ui.test.onAllNodesWithText
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.intro.IntroRoute
import app.language.AppLanguage
import app.language.LanguageViewModel
import app.language.usecase.GetLanguagesUseCase
import app.language.usecase.GetSelectedLanguageUseCase
import app.language.usecase.RestoreLanguageUseCase
import app.language.usecase.SetSelectedLanguageUseCase
import app.locale.AppLanguageSetter
import app.logging.TagLogger
import app.preferences.PreferencesDataSourceImpl
import app.splash.SplashRoute
import app.splash.ui.SplashViewModel
import app.ui.language.LanguageRoute
import data.LanguageRepository
import data.SystemRepositoryImpl
import domain.usecase.intro.IsIntroCompletedUseCase
import domain.usecase.intro.SetIntroCompletedUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.intro.IntroViewModel

@RunWith(RobolectricTestRunner::class)
class FirstScreensTest {

    private val rule = createComposeRule()

    @get:Rule
    val rules: RuleChain = hostActivityFirst(rule)

    /**
     * The system and language repositories share one preferences source, so a flag written by one
     * is seen by a view model built on the other.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = PreferencesDataSourceImpl(context)
    private val system = SystemRepositoryImpl(preferences, context)
    private val languages = LanguageRepository(preferences, AppLanguageSetter())

    /**
     * Builds a fresh language view model. IsIntroCompletedUseCase lets it choose between settings
     * mode and intro mode.
     */
    private fun languageViewModel() = LanguageViewModel(
        TagLogger(), GetSelectedLanguageUseCase(languages), SetSelectedLanguageUseCase(languages),
        GetLanguagesUseCase(languages), IsIntroCompletedUseCase(system), RestoreLanguageUseCase(languages, AppLanguageSetter())
    )

    /**
     * The store is cleared synchronously, before any content is set, so each test's view models
     * read empty preferences.
     */
    @Before
    fun clearPreferences() = runBlocking<Unit> { getAppPreferencesDataStore(context).edit { it.clear() } } // the store outlives a test

    // The view models' saves resume on the main looper, which waitUntil alone does not run.
    private fun awaitMain(condition: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun splashCompletesAfterItsAnimation() {
        var completed = false
        rule.setContent {
            SplashRoute(onNavAction = {}, viewModel = SplashViewModel(TagLogger(), RestoreLanguageUseCase(languages, AppLanguageSetter())),
                onSplashCompleted = { completed = true })
        }
        // Passes only if onSplashCompleted fires within the 10 s timeout of awaitMain.
        awaitMain { completed }
    }

    @Test
    fun pickedLanguageIsPersistedAndSaveGoesBack() {
        runBlocking { system.setIntroCompleted() } // opened from the menu: settings mode
        val moves = mutableListOf<NavComponent>()
        val viewModel = languageViewModel()
        rule.setContent { LanguageRoute(onNavAction = { moves += it }, viewModel = viewModel) }

        // The language list loads asynchronously, so the click must wait until "English" is shown.
        awaitMain { rule.onAllNodesWithText("English").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("English").performClick()
        rule.onNodeWithText("Save").performClick()
        // A viewModelScope job with no children means every coroutine the view model launched has
        // finished, including the write read back below.
        awaitMain { moves.isNotEmpty() && viewModel.viewModelScope.coroutineContext.job.children.none() } // saves done

        assertEquals(listOf<NavComponent>(NavTarget.Back), moves)
        // Reads through the repository, not the view model, so the check proves the choice was
        // stored.
        assertEquals(AppLanguage.ENGLISH, runBlocking { languages.getSelectedLanguage() })
    }

    @Test
    fun languageNextInTheIntroGoesOnToTheIntroPages() {
        val moves = mutableListOf<NavComponent>()
        rule.setContent { LanguageRoute(onNavAction = { moves += it }, viewModel = languageViewModel()) }

        awaitMain { rule.onAllNodesWithText("Next").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Next").performClick()
        awaitMain { moves.isNotEmpty() }

        assertEquals(listOf<NavComponent>(NavTarget.Next), moves)
    }

    @Test
    fun lastIntroPageMarksTheIntroCompletedAndCompletesTheGraph() {
        var completed = false
        rule.setContent {
            IntroRoute(onNavAction = {}, viewModel = IntroViewModel(TagLogger(), SetIntroCompletedUseCase(system)),
                onIntroCompleted = { completed = true })
        }
        // Two Next clicks and then Get started walk all three intro pages. The last one calls
        // onIntroCompleted.
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("Get started").performClick()
        awaitMain { completed }

        // Confirms the last page also stored the completed flag through SetIntroCompletedUseCase.
        assertTrue(runBlocking { system.isIntroCompleted() })
    }
}
