/*
 * Drives the main screen in Robolectric over real repositories (Room presets, DataStore settings
 * and preferences, system volume, audio sessions) and FakeMedia, checking that slider moves,
 * preset chips, preset saving, volume presets, the drawer's vibration dialog and player buttons
 * reach storage, the applied session or the fake's command list. showScreen seeds settings,
 * attaches session 5, builds both view models through one store, sets the content and waits until
 * a song has triggered an apply. Two tests instead render CircleKnob and SliderHorizontal alone.
 */
package ui.flow.main

import testing.FakeMedia
import testing.hostActivityFirst
import android.app.Application
import android.content.ComponentName
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.test.core.app.ApplicationProvider
import app.equalizer.AudioSessionManager
import app.equalizer.DataStoreSettingsRepository
import app.equalizer.PresetRepositoryImpl
import app.equalizer.SystemVolumeRepositoryImpl
import app.equalizer.slider.CircleKnob
import app.equalizer.slider.SliderHorizontal
import app.language.usecase.RestoreLanguageUseCase
import app.locale.AppLanguageSetter
import app.logging.TagLogger
import app.preferences.PreferencesDataSourceImpl
import audio.AudioEffectController
import audio.AudioManagerWrapper
import audio.control.AudioEffectManager
import audio.control.AudioSession
import audio.control.SystemVolumeDataSource
import com.elrorel.equalizer.domain.model.AudioSettings
import data.LanguageRepository
import data.SystemRepositoryImpl
import data.VibrationRepositoryImpl
import database.DatabaseModule
import database.PresetDaoModule
import domain.usecase.intro.GetTipsCompletedUseCase
import domain.usecase.intro.SetTipsCompletedUseCase
import drawer.DrawerViewModel
import equalizer.*
import flow.base.ViewState
import equalizer.SavePresetUseCase
import kotlinx.coroutines.runBlocking
import media.*
import media.MediaInfo
import media.PlayerApp
import model.VibrationStrength
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import targetapp.ObserveTargetAppUseCase
import usecase.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * An activity-based rule; hostActivityFirst registers its ComponentActivity before the rule
     * launches it.
     */
    private val rule = createAndroidComposeRule<ComponentActivity>()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val rules: RuleChain = hostActivityFirst(rule)

    // No song until the screen has loaded; showScreen then plays one.
    private val media = FakeMedia(MediaInfo(isPlaying = true, packageName = "player"), listOf(PlayerApp("player", "Player")))
    /**
     * The same list object as the fake's, so commands appended later show up here.
     */
    private val commands = media.commands

    private val store = ViewModelStore()
    private val owner = object : ViewModelStoreOwner { override val viewModelStore = store }
    private val db = DatabaseModule.provideDatabase(app)
    private val presets = PresetRepositoryImpl(PresetDaoModule.providePresetDao(db))
    private val settings = DataStoreSettingsRepository(app)
    private val prefs = PreferencesDataSourceImpl(app)
    private val system = SystemRepositoryImpl(prefs, app)
    private val created = mutableListOf<AudioSession>()
    /**
     * Every session the manager creates is recorded in created, so applied can read its settings;
     * delegation passes all other controller calls to the real AudioEffectManager unchanged.
     */
    private val sessions = AudioEffectManager(app).let { manager ->
        AudioSessionManager(object : AudioEffectController by manager {
            override fun createSession(sessionId: Int) = manager.createSession(sessionId)?.also { created += it }
        })
    }
    private val volume = SystemVolumeRepositoryImpl(SystemVolumeDataSource(app, AudioManagerWrapper(app)))
    /**
     * Read directly so tests compare the music stream's volume with its maximum.
     */
    private val audioManager = app.getSystemService(AudioManager::class.java)!!

    @After
    fun close() {
        store.clear() // ends the view models' coroutines, which would outlive the test otherwise
        // Closed after store.clear, so no view model coroutine keeps running against the closed
        // database.
        db.close()
    }

    /** Runs the main looper, with its clock, until [condition] holds (Room and DataStore use their own threads). */
    private fun awaitTrue(condition: () -> Boolean) = rule.waitUntil(10_000) {
        // Each poll advances the looper clock by 50 ms, so delayed work posted to the main thread
        // gets to run; waitUntil fails after 10 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition()
    }

    /**
     * Blocking read of the stored audio settings, to check what the view model persisted.
     */
    private fun stored() = runBlocking { settings.getSettings() }

    /** The screen over a MainViewModel from the real use cases; notification access granted, tips done. */
    private fun showScreen(initial: AudioSettings = AudioSettings(equalizerEnabled = true)) {
        // Lists the host activity's component as an enabled notification listener, so the screen
        // finds notification access granted.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, ComponentActivity::class.java).flattenToString())
        runBlocking { settings.saveSettings(initial); system.setTipsCompleted() }
        // Session 5 is tied to "player", the package of the fake's media info and player app.
        sessions.attachSession(5, "player")
        val setter = AppLanguageSetter()
        // Both view models live in one store (cleared after the test). DrawerRoute asks hiltViewModel()
        // for its own; the plain store owner already holds it, so no Hilt is needed.
        val provider = ViewModelProvider(owner, object : ViewModelProvider.Factory {
            // Builds DrawerViewModel for that class and MainViewModel for any other, so it must
            // only be asked for these two.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = (if (modelClass == DrawerViewModel::class.java)
                DrawerViewModel(TagLogger(), ObserveTargetAppUseCase(system), ObserveSettingsUseCase(system), SetAppSettingsUseCase(system))
            else MainViewModel(
                TagLogger(), GetTargetAppUseCase(system), SetTargetAppUseCase(system), ControlMediaUseCase(media),
                GetMediaAppsUseCase(media), RefreshMediaAppsUseCase(media), RefreshMediaInfoUseCase(media),
                RebindNotificationServiceUseCase(media), ObserveMediaInfoUseCase(media),
                GetEqualizerCapabilitiesUseCase(sessions), ObserveAudioSettingsUseCase(settings),
                ApplyAudioSettingsUseCase(sessions, settings), ObservePresetsUseCase(presets), SavePresetUseCase(presets),
                GetPresetByIdUseCase(presets), SaveSelectedPresetIdUseCase(settings), GetSelectedPresetIdUseCase(settings),
                SetSystemVolumeUseCase(volume), ObserveSystemVolumeUseCase(volume),
                VibrateUseCase(VibrationRepositoryImpl(app, GetSettingsUseCase(system))), SetAppSettingsUseCase(system),
                ObserveSettingsUseCase(system), GetTipsCompletedUseCase(system), SetTipsCompletedUseCase(system),
                RestoreLanguageUseCase(LanguageRepository(prefs, setter), setter), GetMaxVolumeWarningUseCase(system),
                SetMaxVolumeWarningShowedUseCase(system),
            )) as T
        })
        // Created first so it is already in the store when DrawerRoute asks for it.
        provider[DrawerViewModel::class.java]
        val viewModel = provider[MainViewModel::class.java]
        rule.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                MainScreen(state, viewModel.events, viewModel, onNavAction = {})
            }
        }
        // Waits first for the preset chips, then for the loaded state to show the equalizer on, as
        // set in initial.
        awaitTrue { rule.onAllNodesWithText("Bass").fetchSemanticsNodes().isNotEmpty() }
        awaitTrue { (viewModel.state.value as? ViewState.Success)?.value?.equalizerEnabled == true }
        // A song that arrives while the equalizer is on starts one debounced apply; the test waits until it
        // has reached the store and the session (its last steps run in one go on the main thread).
        media.mediaInfoFlow.value = MediaInfo(title = "Song", isPlaying = true, packageName = "player")
        // applied() stays null until the session has applied settings once.
        awaitTrue { applied() != null }
    }

    /** The settings the session last applied to its effects. */
    private fun applied() = created.single().javaClass.getDeclaredField("settings")
        .apply { isAccessible = true }.get(created.single()) as AudioSettings?

    private val sliders = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)

    @Test
    fun bandMoveIsStoredAndApplied() {
        showScreen()
        // The first slider is taken as the first band; 1f, the slider's top, is expected to become
        // maxBandValue both in the store and in the session.
        rule.onAllNodes(sliders)[0].performSemanticsAction(SemanticsActions.SetProgress) { it(1f) }
        val max = sessions.getCapabilities().maxBandValue
        awaitTrue { stored().equalizerBands.firstOrNull() == max }
        awaitTrue { applied()?.equalizerBands?.firstOrNull() == max }
    }

    @Test
    fun presetChipAppliesItsPreset() {
        showScreen()
        rule.onNodeWithText("Bass").performClick()
        // The Bass chip should store a bass boost of 0.5 and select the stored BASS preset; single
        // fails if no preset or several carry that name.
        awaitTrue { stored().bassBoostValue == 0.5f }
        val bass = runBlocking { presets.getPresets().single { it.name == "BASS" } }
        assertEquals(bass.id, runBlocking { settings.getSelectedPresetId() })
    }

    @Test
    fun savingAPresetUnderATypedNameListsIt() {
        showScreen()
        rule.onNodeWithContentDescription("Save Preset").performClick()
        // The dialog's name field is the only node that accepts text.
        rule.onNode(hasSetTextAction()).performTextInput("Mine")
        rule.onNodeWithText("Save").performClick()
        awaitTrue { runBlocking { presets.getPresets() }.any { it.name == "Mine" } }
        // The chips follow the stored presets; the new one is last in the row.
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("Mine"))
        awaitTrue { rule.onAllNodesWithText("Mine").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun volumePresetSetsTheVolumeAndTheFirstMaximumAsksFirst() {
        showScreen()
        rule.onNodeWithText("Volume").performClick()
        rule.onNodeWithText("60%").performClick()
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // 60% of the maximum, rounded: with a maximum of 15 that is round(9.0), 9.
        awaitTrue { audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == Math.round(max * 0.6f) }

        rule.onNodeWithText("MAX").performClick()
        // MAX first asks for confirmation; the loudness enhancer stays off until it is accepted,
        // then its value goes to 1 and the stream to its maximum.
        awaitTrue { rule.onAllNodesWithText("Set maximum").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(false, stored().loudnessEnhancerEnabled)
        rule.onNodeWithText("Set maximum").performClick()
        awaitTrue { stored().loudnessEnhancerValue == 1f && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == max }
    }

    @Test
    fun drawersVibrationDialogSavesItsLevel() {
        showScreen()
        rule.onNodeWithContentDescription("Menu").performClick()
        awaitTrue { rule.onAllNodesWithText("Vibration").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Vibration").performClick()
        awaitTrue { rule.onAllNodesWithText("Hard").fetchSemanticsNodes().isNotEmpty() }
        // The dialog's slider runs over the three levels, 0..2.
        rule.onNode(SemanticsMatcher("levels") { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.endInclusive == 2f })
            .performSemanticsAction(SemanticsActions.SetProgress) { it(2f) }
        // Level 2, the top of the range, is expected to be stored as HARD once Save is clicked.
        rule.onNodeWithText("Save").performClick()
        awaitTrue { runBlocking { system.getSettings() }.vibrationStrength == VibrationStrength.HARD }
    }

    @Test
    fun playerCommandsReachTheTargetPlayer() {
        showScreen()
        rule.onNodeWithContentDescription("Previous").performClick()
        rule.onNodeWithContentDescription("Pause").performClick()
        // The list must equal exactly these two, in this order, so any other command recorded
        // since showScreen fails the check.
        awaitTrue { commands == listOf("previous", "pause") }
    }

    @Test
    fun knobDragStartsFromTheCallersLatestValueAndCoversItsRange() {
        // Compose state, so setting it in runOnIdle recomposes the knob with the caller's new
        // value.
        var value by mutableFloatStateOf(2f)
        val reported = mutableListOf<Float>()
        rule.setContent {
            CircleKnob(value, { reported += it }, Modifier.testTag("knob"), size = 300.dp, valueRange = 0f..10f)
        }
        // A drag from 0 to 30 degrees, clockwise round the centre.
        val drag: TouchInjectionScope.() -> Unit = {
            val at = { degrees: Int -> center + Offset(120f * Math.cos(Math.toRadians(degrees * 1.0)).toFloat(),
                120f * Math.sin(Math.toRadians(degrees * 1.0)).toFloat()) }
            down(at(0))
            (5..30 step 5).forEach { moveTo(at(it)) }
            up()
        }
        rule.onNodeWithTag("knob").performTouchInput(drag)
        rule.runOnIdle { value = 8f; reported.clear() } // set by the caller, as a preset does
        rule.onNodeWithTag("knob").performTouchInput(drag)
        // The drag goes on from the caller's 8, and each 5 degree step moves 5/270 of the range.
        assertTrue(reported.first() in 8f..9.2f)
        // With the 0..10 range one 5 degree step is 10 * 5 / 270, about 0.185, checked between the
        // last two reports.
        assertEquals(10f * 5 / 270, reported.last() - reported[reported.size - 2], 0.001f)
    }

    @Test
    fun sliderTapSeeksOnceTheCallerEnablesIt() {
        var enabled by mutableStateOf(false)
        val reported = mutableListOf<Float>()
        rule.setContent { SliderHorizontal(0f, { reported += it }, enabled = enabled) }
        // This tap comes while disabled; reported is cleared afterwards, so only the enabled tap
        // counts.
        rule.onNode(sliders).performTouchInput { click(percentOffset(0.3f, 0.5f)) } // while off
        rule.runOnIdle { enabled = true; reported.clear() }
        // The tap handler rounds to a whole value: 1, where the slider alone would take about 0.7.
        rule.onNode(sliders).performTouchInput { click(percentOffset(0.7f, 0.5f)) }
        // first() throws if the enabled tap reported nothing.
        rule.runOnIdle { assertEquals(1f, reported.first()) }
    }
}
