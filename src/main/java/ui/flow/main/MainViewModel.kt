/*
 * Runs the main equalizer screen, keeping one MainUiState in the base class's _state. Observers
 * started in init for audio settings, media info, presets, system volume, app settings and premium
 * status feed that state, and the MainUiListener callbacks change it. Slider and toggle callbacks
 * update the state at once, then call applySettingsDebounced, which pushes the latest Success
 * state to the audio engine and system volume. Choosing a preset applies settings directly
 * instead. Messages, vibration requests, player navigation and analytics leave through sendEffect
 * rather than the state, and volumeDragging keeps outside volume updates from overriding the
 * slider.
 */
package ui.flow.main

import flow.base.DefaultStateViewModel
import flow.base.ViewState
import com.elrorel.equalizer.domain.model.EqualizerCapabilities
import com.elrorel.equalizer.domain.model.Preset
import app.valrevik.AnalyticsEvent
import app.valrevik.ValreVik
import app.valrevik.getOrNull
import equalizer.ApplyAudioSettingsUseCase
import equalizer.ApplyAudioSettingsUseCase.ApplyAudioSettingsRequest
import equalizer.GetEqualizerCapabilitiesUseCase
import equalizer.GetPresetByIdUseCase
import equalizer.GetSelectedPresetIdUseCase
import equalizer.ObserveAudioSettingsUseCase
import equalizer.ObservePresetsUseCase
import equalizer.ObserveSystemVolumeUseCase
import equalizer.SavePresetUseCase
import equalizer.SavePresetUseCase.SavePresetRequest
import equalizer.SaveSelectedPresetIdUseCase
import equalizer.SetSystemVolumeUseCase
import equalizer.SetSystemVolumeUseCase.SetSystemVolumeRequest
import domain.usecase.intro.GetTipsCompletedUseCase
import domain.usecase.intro.SetTipsCompletedUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import app.language.usecase.RestoreLanguageUseCase
import logging.Logger
import mainscreen.Events
import app.equalizer.ui.MainUiListener
import app.equalizer.ui.MainUiState
import mapper.applyPreset
import mapper.applySettings
import mapper.toAudioSettings
import media.ControlMediaUseCase
import media.GetMediaAppsUseCase
import media.GetTargetAppUseCase
import media.MediaCommand
import media.ObserveMediaInfoUseCase
import media.RebindNotificationServiceUseCase
import media.RefreshMediaAppsUseCase
import media.RefreshMediaInfoUseCase
import media.SetTargetAppUseCase
import navigation.handleNoPlayer
import media.PlayerApp
import media.Song
import media.Volume
import model.AppSettings
import app.equalizer.tabs.Tab
import uimodel.UiMessage
import usecase.GetMaxVolumeWarningUseCase
import usecase.ObserveSettingsUseCase
import usecase.SetAppSettingsUseCase
import usecase.SetMaxVolumeWarningShowedUseCase
import usecase.VibrateUseCase
import usecase.VibrateUseCase.VibrationEffect
import uimodel.VibrationSettings

/**
 * Starts from MainUiState.defaultState(). The fields below hold non-UI state shared by the
 * coroutines this view model launches.
 */
class MainViewModel(
    logger: Logger,
    private val getTargetAppUseCase: GetTargetAppUseCase,
    private val setTargetAppUseCase: SetTargetAppUseCase,
    private val controlMediaUseCase: ControlMediaUseCase,
    private val getMediaAppsUseCase: GetMediaAppsUseCase,
    private val refreshMediaAppsUseCase: RefreshMediaAppsUseCase,
    private val refreshMediaInfoUseCase: RefreshMediaInfoUseCase,
    private val rebindNotificationServiceUseCase: RebindNotificationServiceUseCase,
    private val observeMediaInfoUseCase: ObserveMediaInfoUseCase,
    private val getEqualizerCapabilitiesUseCase: GetEqualizerCapabilitiesUseCase,
    private val observeAudioSettingsUseCase: ObserveAudioSettingsUseCase,
    private val applyAudioSettingsUseCase: ApplyAudioSettingsUseCase,
    private val observePresetsUseCase: ObservePresetsUseCase,
    private val savePresetUseCase: SavePresetUseCase,
    private val getPresetByIdUseCase: GetPresetByIdUseCase,
    private val saveSelectedPresetIdUseCase: SaveSelectedPresetIdUseCase,
    private val getSelectedPresetIdUseCase: GetSelectedPresetIdUseCase,
    private val setSystemVolumeUseCase: SetSystemVolumeUseCase,
    private val observeSystemVolumeUseCase: ObserveSystemVolumeUseCase,
    private val vibrateUseCase: VibrateUseCase,
    private val setAppSettingsUseCase: SetAppSettingsUseCase,
    private val observeAppSettingsUseCase: ObserveSettingsUseCase,
    private val isTipsCompletedUseCase: GetTipsCompletedUseCase,
    private val setTipsCompletedUseCase: SetTipsCompletedUseCase,
    private val restoreLanguageUseCase: RestoreLanguageUseCase,
    private val isMaxVolumeWarningShowedUseCase: GetMaxVolumeWarningUseCase,
    private val setMaxVolumeWarningShowedUseCase: SetMaxVolumeWarningShowedUseCase,
) : DefaultStateViewModel<MainUiState, Events>(
    logger,
    MainUiState.defaultState(),
), MainUiListener {
    // Read only in onGrantedCheck, where it stops the tips from being shown; pauseReactions and
    // resumeReactions are its only writers.
    private var paused: Boolean = false
    // The pending debounced apply. Each applySettingsDebounced call cancels it and replaces it.
    private var applySettingsJob: Job? = null
    // Timer that clears volumeDragging; replaced on each debounceVolumeReaction call.
    private var volumeJob: Job? = null
    // While true, the system volume observer drops incoming values, so the slider keeps the
    // locally set value.
    private var volumeDragging = false
    // Last value from the settings observer. It stays null until the first emission, and
    // onSetVibrationStrength saves nothing while it is null.
    private var appSettings: AppSettings? = null
    // Assigned once by the init coroutine; toAudioSettings, applySettings and applyPreset all
    // receive it.
    private lateinit var capabilities: EqualizerCapabilities
    // Null until capabilities are loaded, then the mapping limited to MAX_VISIBLE_BANDS; passed to
    // applySettings on every audio settings emission.
    private var bandMapping: EqualizerCapabilities.BandMapping? = null

    init {
        // Each launch below is an independent coroutine, so these loads and observers run side by
        // side rather than in sequence.
        launch {
            restoreLanguageUseCase()
        }

        launch {
            capabilities = getEqualizerCapabilitiesUseCase()
            // With MAX_VISIBLE_BANDS at 10, getLimitedBands is asked for at most 10 bands.
            bandMapping = capabilities.getLimitedBands(MAX_VISIBLE_BANDS)
        }
        launch {
            var initialLoad = true
            // distinctUntilChanged skips repeated equal settings, and collectLatest cancels an
            // unfinished block when a newer value arrives.
            observeAudioSettingsUseCase.observe().distinctUntilChanged().collectLatest { settings ->
                updateStateWithDefault {
                    it.applySettings(settings, capabilities, bandMapping)
                }
                // The stored preset id is read only once, after the first settings are mapped into
                // the state. Later emissions do not read it again.
                if (initialLoad) {
                    initialLoad = false
                    val selectedPresetId = getSelectedPresetIdUseCase()
                    updateStateWithDefault { it.copy(selectedPresetId = selectedPresetId) }
                }
            }
        }
        launch {
            // Keeps the state's app list current for the player picker.
            getMediaAppsUseCase().collectLatest { apps ->
                updateStateWithDefault { it.copy(availableMediaApps = apps) }
            }
        }
        launch {
            observeMediaInfoUseCase().collectLatest { playerState ->
                val previousSong = getOrNull(_state)?.playerState?.currentSong
                updateStateWithDefault { it.copy(playerState = playerState) }
                val newState = getOrNull(_state) ?: return@collectLatest
                // For example, with the previous song from package A, a new song from package B
                // and the equalizer on, settings are pushed again. The same package, no current
                // song, or the equalizer off pushes nothing.
                if (isSongFromAnotherApp(newState, previousSong)) {
                    applySettingsDebounced()
                }
            }
        }
        launch {
            // Mirrors the preset list into the state as it changes.
            observePresetsUseCase.observe().collectLatest { presets ->
                updateStateWithDefault { state ->
                    state.copy(allPresets = presets)
                }
            }
        }
        launch {
            observeSystemVolumeUseCase.observe().collectLatest { internalVolume ->
                if (!volumeDragging) {
                    updateStateWithDefault { state ->
                        state.copy(systemVolume = internalVolume)
                    }
                }
            }
        }
        launch {
            // Keeps a copy in appSettings for later writes and maps vibration strength and the
            // spectrum flag into the state.
            observeAppSettingsUseCase.observe().collectLatest { settings ->
                appSettings = settings
                updateStateWithDefault { state ->
                    state.copy(
                        vibrationSettings = VibrationSettings.fromVibrationStrength(settings.vibrationStrength),
                        isMusicSpectrumVisible = settings.isMusicSpectrumEnabled,
                    )
                }
            }
        }
        launch {
            // Settings are pushed again each time premium reports true; false emissions do
            // nothing.
            ValreVik.observePremium().collectLatest { isPremium ->
                if (isPremium) applySettingsDebounced()
            }
        }
    }

    // Each call cancels the pending job, so only the last change within 150 ms reaches the audio
    // engine. The snapshot is taken after the delay, so a change made meanwhile (a preset) is not
    // overwritten. Nothing is applied unless the state is Success. Audio settings are applied
    // before the system volume.
    private fun applySettingsDebounced() {
        applySettingsJob?.cancel()
        applySettingsJob = launch {
            delay(150)
            val stateSnapshot = _state.value
            if (stateSnapshot !is ViewState.Success) return@launch
            val ui = stateSnapshot.value
            // The conversion uses capabilities, so a Success state reached before capabilities are
            // set cannot be converted.
            val audioSettings = ui.toAudioSettings(capabilities)
            applyAudioSettingsUseCase(ApplyAudioSettingsRequest(audioSettings))
            setSystemVolumeUseCase(SetSystemVolumeRequest(ui.systemVolume))
        }
    }

    // Ignores system volume updates while the user is dragging the slider.
    private fun debounceVolumeReaction(target: Float) {
        volumeDragging = true
        // Each call restarts the 500 ms window. Changes at 0, 300 and 600 ms keep the flag set
        // until about 1100 ms.
        volumeJob?.cancel()
        volumeJob = launch {
            delay(500)
            volumeDragging = false
        }
    }

    // True when the playing song comes from another app than the given song.
    private fun isSongFromAnotherApp(
        newState: MainUiState,
        song: Song?,
    ) = newState.equalizerEnabled &&
            newState.playerState?.currentSong != null &&
            newState.playerState?.currentSong?.packageName != song?.packageName

    // Sends the command only when the state shows a current song; otherwise it falls to
    // handleNoPlayer and no command is sent.
    private fun playerControlOrOpen(command: MediaCommand) {
        if (getOrNull(_state)?.playerState?.currentSong != null) {
            launch { controlMediaUseCase(command) }
        } else {
            handleNoPlayer()
        }
    }

    // Applies a fixed level by setting both boost and system volume from Volume(level), holding
    // back outside volume updates, scheduling the push and showing the percent.
    private fun applyVolumeLevel(level: Int) {
        // Taken before the update so showVolumePercent can skip the message when the boost value
        // did not change.
        val state = getOrNull(_state)
        Volume(level).let {
            updateStateWithDefault { current ->
                applyVolumeState(it, current)
            }
            debounceVolumeReaction(level.toFloat())
        }
        applySettingsDebounced()
        showVolumePercent(state)
    }

    private fun applyVolumeState(
        volume: Volume,
        current: MainUiState,
    ) = current.copy(
        volumeBoostValue = volume.boostVolume,
        systemVolume = volume.systemVolume,
    )

    // Shows the boost as a whole percent. For example, 1.5 gives "150" and 0.257 gives "25". With
    // no old state the message is always sent, and without a Success state the value counts as 0.
    private fun showVolumePercent(oldState: MainUiState? = null) {
        val volume = getOrNull(_state)?.volumeBoostValue ?: 0f
        if (oldState != null && oldState.volumeBoostValue == volume) return
        sendEffect(Events.Message(UiMessage.Percent((volume * 100).toInt().toString())))
    }

    // Vibrates once each time the value crosses a tenth.
    private fun vibrate(
        oldValue: Float,
        newValue: Float,
    ) {
        // For example, 0.34 to 0.41 gives tenths 3 and 4, so it vibrates, while 0.31 to 0.39 stays
        // at 3 and does not.
        val oldTenth = (oldValue * 10).toInt()
        val newTenth = (newValue * 10).toInt()
        if (oldTenth != newTenth) {
            launch {
                vibrateUseCase(
                    VibrationEffect.Duration(
                        durationMs = 25,
                    ),
                )
            }
        }
    }

    override fun onPlayClick() {
        playerControlOrOpen(MediaCommand.Play)
        sendEffect(Events.Analytics(AnalyticsEvent.BOTTOM_BAR_PLAY))
    }

    override fun onNextClick() {
        playerControlOrOpen(MediaCommand.Next)
    }

    override fun onPrevClick() {
        playerControlOrOpen(MediaCommand.Previous)
    }

    // Only the tips check in onGrantedCheck reads this flag.
    fun pauseReactions() {
        paused = true
    }

    fun resumeReactions() {
        paused = false
    }

    // Hides the permission prompt and logs three analytics events for the one grant.
    override fun onPermissionsGranted() {
        updateStateWithDefault { it.copy(allowPermissions = false) }
        sendEffect(Events.Analytics(AnalyticsEvent.NOTIFICATION_ACCESS_MUSIC))
        sendEffect(Events.Analytics(AnalyticsEvent.MUSIC_SPECTRUM_ALLOW))
        sendEffect(Events.Analytics(AnalyticsEvent.NOTIFICATIONS_ALLOW))
    }

    // With access granted, it rebinds the service, may schedule tips and hides the prompt, then
    // returns early. Otherwise it only turns the prompt on.
    override fun onGrantedCheck(granted: Boolean) {
        if (granted) {
            launch {
                // Rebinding and the tips check run in separate coroutines, so neither waits for
                // the other.
                rebindNotificationServiceUseCase()
            }
            launch {
                val completed = isTipsCompletedUseCase()
                // Tips are shown only if they are not completed and reactions are not paused, after
                // a 500 ms delay.
                if (completed || paused) return@launch
                delay(500)
                updateStateWithDefault { it.copy(showTips = true) }
            }
            // Runs right away, before the coroutines above finish.
            updateStateWithDefault { it.copy(allowPermissions = false) }
            return
        }
        updateStateWithDefault { it.copy(allowPermissions = true) }
    }

    override fun onShowVibrationDialog() {
        updateStateWithDefault { it.copy(showVibrationDialog = true) }
    }

    override fun onSetVibrationStrength(vibrationSettings: VibrationSettings) {
        launch {
            updateStateWithDefault { it.copy(showVibrationDialog = false) }
            // With no settings loaded yet, nothing is saved, but the dialog still closes and the
            // analytics event is still sent. The state's vibrationSettings change only through the
            // settings observer.
            appSettings?.copy(vibrationStrength = vibrationSettings.toVibrationStrength())
                ?.let { setAppSettingsUseCase(it) }
            sendEffect(Events.Analytics(AnalyticsEvent.VIBRATION_INTENSITY_SAVE))
        }
    }

    // Only forwards the duration as an effect for the UI to act on.
    override fun onVibrateDuration(duration: Int) {
        sendEffect(Events.VibrateDuration(duration))
    }

    override fun onSystemVolumeChanged(volume: Float) {
        // The old systemVolume is read inside the same update, before the copy, so vibrate
        // compares the previous and new values.
        updateStateWithDefault { state ->
            vibrate(state.systemVolume, volume)
            state.copy(systemVolume = volume)
        }
        // Marks the user change so the observer does not pull the slider back while values settle.
        debounceVolumeReaction(volume)
        applySettingsDebounced()
    }

    override fun onPreviewVibrationSetting(vibrationSettings: VibrationSettings) {
        launch {
            vibrateUseCase(
                VibrationEffect.Strength(
                    durationMs = 25,
                    vibrationStrength = vibrationSettings.toVibrationStrength(),
                ),
            )
        }
    }

    override fun onEqualizerToggle(enabled: Boolean) {
        // A manual toggle clears the selected preset in the state, and the launch below clears it
        // in storage.
        updateStateWithDefault { it.copy(equalizerEnabled = enabled, selectedPresetId = null) }
        launch {
            saveSelectedPresetIdUseCase(null)
        }
        applySettingsDebounced()
        sendEffect(
            Events.Analytics(
                when (enabled) {
                    true -> AnalyticsEvent.EQUALISER_ON
                    false -> AnalyticsEvent.EQUALISER_OFF
                },
            ),
        )
    }

    override fun onVolumePresetClicked(level: Int) {
        // The maximum level goes through the warning check; every other level is applied at once.
        if (level == MAX_VOLUME_LEVEL) {
            launch {
                // If the warning was shown before, the level is applied directly through
                // onVolumeAlert. Otherwise the dialog opens, the level is not applied yet, and the
                // warning is marked as shown.
                if (isMaxVolumeWarningShowedUseCase()) {
                    onVolumeAlert()
                } else {
                    updateStateWithDefault { it.copy(showVolumeAlertDialog = true) }
                    setMaxVolumeWarningShowedUseCase()
                }
            }
            return
        }
        applyVolumeLevel(level)
    }

    // Completion is stored in the background while the tips are hidden at once.
    override fun onCloseTips() {
        launch {
            setTipsCompletedUseCase()
        }
        updateStateWithDefault { it.copy(showTips = false) }
    }

    // Confirm path of the dialog, also called directly when the warning was already shown. Hiding
    // a dialog that is not open only sets the flag to false again.
    override fun onVolumeAlert() {
        applyVolumeLevel(MAX_VOLUME_LEVEL)
        updateStateWithDefault { it.copy(showVolumeAlertDialog = false) }
    }

    override fun onVolumeAlertDeclined() {
        updateStateWithDefault { it.copy(showVolumeAlertDialog = false) }
    }

    // Every tab is stored, but only VOLUME logs analytics.
    override fun onTabSelected(tab: Tab) {
        updateStateWithDefault { it.copy(selectedTab = tab) }

        when (tab) {
            Tab.VOLUME -> sendEffect(Events.Analytics(AnalyticsEvent.VOLUME_CLICK))
            else -> {}
        }
    }

    override fun onSavePreset(presetName: String) {
        launch {
            // Without a Success state, nothing is saved, yet the dialog still hides and the
            // messages below are still sent.
            val stateSnapshot = _state.value as? ViewState.Success ?: return@launch
            val ui = stateSnapshot.value
            val audioSettings = ui.toAudioSettings(capabilities)

            // Bass, virtualizer and the enabled flag are taken straight from the state. The bands
            // come from the audio settings conversion, so they use the engine's representation.
            val preset = Preset(
                name = presetName,
                bassBoostValue = ui.bassBoostValue,
                virtualizerValue = ui.virtualizerValue,
                equalizerEnabled = ui.equalizerEnabled,
                equalizerBands = audioSettings.equalizerBands,
                isDefault = false,
                position = 0,
            )
            // The id returned by the save becomes the selection in both the state and storage.
            val savedId = savePresetUseCase(SavePresetRequest(preset))
            updateStateWithDefault { it.copy(selectedPresetId = savedId) }
            saveSelectedPresetIdUseCase(savedId)
            onVibrateDuration()
        }
        // These run without waiting for the save coroutine, so the dialog hides and PresetSaved
        // shows before the save completes.
        hideSavePresetDialog()
        sendEffect(Events.Message(UiMessage.PresetSaved))
        sendEffect(Events.Analytics(AnalyticsEvent.SAVED_PRESET))
    }

    override fun onPresetSelected(presetId: Long) {
        launch {
            // An unknown id returns silently, with no state change, no vibration and no analytics.
            val preset = getPresetByIdUseCase(presetId) ?: return@launch
            updateStateWithDefault { state ->
                state.applyPreset(preset, presetId, capabilities)
            }
            saveSelectedPresetIdUseCase(presetId)

            // Read after the preset update, so the pushed settings include the preset. They are
            // pushed at once rather than through the debounce.
            val stateSnapshot = _state.value
            if (stateSnapshot is ViewState.Success) {
                val audioSettings = stateSnapshot.value.toAudioSettings(capabilities)
                applyAudioSettingsUseCase(ApplyAudioSettingsRequest(audioSettings))
            }

            onVibrateDuration()

            if (presetId.toInt() == Int.MIN_VALUE) sendEffect(Events.Analytics(AnalyticsEvent.CUSTOM_PRESET_CLICK))
        }
    }

    override fun onVolumeBoostChanged(volume: Float) {
        // Unlike the bass, virtualizer and band changes, a boost change keeps the selected preset.
        updateStateWithDefault { state ->
            vibrate(state.volumeBoostValue, volume)
            state.copy(volumeBoostValue = volume)
        }
        applySettingsDebounced()
        sendEffect(Events.Analytics(AnalyticsEvent.VOLUME_BOOST_CLICK))
    }

    override fun onBassBoostChanged(value: Float) {
        // A manual bass change clears the preset selection in the state, and the launch below
        // clears it in storage.
        updateStateWithDefault { state ->
            vibrate(state.bassBoostValue, value)
            state.copy(bassBoostValue = value, selectedPresetId = null)
        }
        launch {
            saveSelectedPresetIdUseCase(null)
        }
        applySettingsDebounced()
        sendEffect(Events.Analytics(AnalyticsEvent.BASS_BOOST_CLICK))
    }

    override fun onEqualizerBandChanged(
        bandIndex: Int,
        value: Float,
    ) {
        // bandIndex must be a valid index of equalizerValues, or the get and set throw. The list
        // is copied so the previous state's list is left unchanged.
        updateStateWithDefault { state ->
            vibrate(state.equalizerValues[bandIndex], value)
            state.copy(
                equalizerValues = state.equalizerValues.toMutableList().also {
                    it[bandIndex] = value
                },
                selectedPresetId = null,
            )
        }

        launch {
            saveSelectedPresetIdUseCase(null)
        }
        applySettingsDebounced()
    }

    override fun onOpenPlayerClick() {
        launch {
            // With a saved target, PlayerSaved is sent with its package; without one, the picker
            // opens. Either way BOTTOM_BAR_QUEUE is logged.
            val target = getTargetAppUseCase()
            if (target != null) {
                sendEffect(Events.PlayerSaved(target.packageName))
            } else {
                onShowPlayerPicker()
            }
            sendEffect(Events.Analytics(AnalyticsEvent.BOTTOM_BAR_QUEUE))
        }
    }

    override fun onOpenPlayerPickerClick(keyboardVisible: Boolean) {
        launch {
            // A visible keyboard forces the picker even when a target is saved. Going through
            // onOpenPlayerClick also logs BOTTOM_BAR_QUEUE, in addition to BOTTOM_BAR_TAP.
            if (getTargetAppUseCase() != null && keyboardVisible.not()) onOpenPlayerClick() else onShowPlayerPicker()
            sendEffect(Events.Analytics(AnalyticsEvent.BOTTOM_BAR_TAP))
        }
    }

    override fun onSavePlayer(playerApp: PlayerApp) {
        launch {
            // Logs PLAYER_CHANGED when a target already existed, otherwise PLAYER_SELECTED.
            getTargetAppUseCase()?.also { sendEffect(Events.Analytics(AnalyticsEvent.PLAYER_CHANGED)) } ?: sendEffect(
                Events.Analytics(AnalyticsEvent.PLAYER_SELECTED),
            )

            // The Pause command goes to the player that is running now, before the target
            // switches to the new app.
            if (getOrNull(_state)?.playerState?.currentSong != null) {
                controlMediaUseCase(MediaCommand.Pause)
            }
            setTargetAppUseCase(playerApp)
            sendEffect(Events.PlayerSaved(playerApp.packageName))
        }
    }

    override fun onPauseClick() {
        playerControlOrOpen(MediaCommand.Pause)
    }

    // Opens the dialog through state, while onSavePresetRequested opens it through an effect.
    override fun onSavePresetClick() {
        updateStateWithDefault { it.copy(showSavePresetDialog = true) }
        sendEffect(Events.Analytics(AnalyticsEvent.SAVE_PRESET))
    }

    override fun onVirtualizerChanged(value: Float) {
        // Like the bass handler, a manual change clears the preset selection in the state and in
        // storage.
        updateStateWithDefault { state ->
            vibrate(state.virtualizerValue, value)
            state.copy(virtualizerValue = value, selectedPresetId = null)
        }
        launch {
            saveSelectedPresetIdUseCase(null)
        }
        applySettingsDebounced()
        sendEffect(Events.Analytics(AnalyticsEvent.VIRTUALIZER_CLICK))
    }

    // Sends only effects and changes no state.
    override fun onPresetsClick() {
        sendEffect(Events.ShowPresets)
        sendEffect(Events.Analytics(AnalyticsEvent.PRESETS_LIST))
    }

    override fun onSavePresetRequested() {
        // The picker is closed first so it does not stay open under the save dialog.
        hidePlayerPicker()
        sendEffect(Events.ShowSavePresetDialog)
    }

    override fun onVibrationDialogDismissed() {
        updateStateWithDefault { it.copy(showVibrationDialog = false) }
    }

    override fun onMenuClick() {
        sendEffect(Events.Analytics(AnalyticsEvent.MENU_CLICK))
    }

    // Asks for fresh media info; results arrive through the media info observer started in init.
    override fun onMainScreenResumed() {
        launch {
            refreshMediaInfoUseCase()
        }
    }

    override fun hideSavePresetDialog() {
        updateStateWithDefault { it.copy(showSavePresetDialog = false) }
    }

    override fun hidePlayerPicker() {
        updateStateWithDefault {
            it.copy(
                showPlayerPicker = false,
            )
        }
    }

    override fun onShowPlayerPicker() {
        launch {
            // Refreshes the app list and waits for the list flow to emit at least once before
            // showing the picker.
            refreshMediaAppsUseCase()
            getMediaAppsUseCase().first()
            updateStateWithDefault { it.copy(showPlayerPicker = true) }
        }
    }

    override fun onVolumeBoostFinished() {
        // Passes no old state, so the percent is always shown when boosting ends, after a 1000 ms
        // vibration request.
        onVibrateDuration(1000)
        showVolumePercent()
    }

    companion object {
        /**
         * Public, and used in init to limit the bands passed to getLimitedBands.
         */
        const val MAX_VISIBLE_BANDS = 10
        /**
         * Only this level goes through the warning dialog path in onVolumePresetClicked.
         */
        private const val MAX_VOLUME_LEVEL = 200
    }
}
