/*
 * Keeps the drawer's UI state in step with three streams (premium status, the selected player app
 * and stored app settings), each collected in its own coroutine started at construction, and turns
 * drawer taps into one-shot events. Toggling the memory booster changes state first, then saves
 * settings built from that state on top of the last settings received. Each navigation tap sends
 * its target event and then CloseDrawer from one coroutine.
 */
package drawer

import app.valrevik.AnalyticsEvent
import app.valrevik.ValreVik
import app.valrevik.getOrNull
import app.drawer.DrawerActions
import app.drawer.DrawerEvent
import app.drawer.DrawerUiState
import flow.base.DefaultStateViewModel
import kotlinx.coroutines.flow.collectLatest
import logging.Logger
import media.PlayerApp
import model.AppSettings
import targetapp.ObserveTargetAppUseCase
import usecase.ObserveSettingsUseCase
import usecase.SetAppSettingsUseCase
import uimodel.VibrationSettings

class DrawerViewModel(
    override val logger: Logger,
    private val observeTargetAppUseCase: ObserveTargetAppUseCase,
    private val observeAppSettingsUseCase: ObserveSettingsUseCase,
    private val setAppSettingsUseCase: SetAppSettingsUseCase,
) : DefaultStateViewModel<DrawerUiState, DrawerEvent>(
    logger,
    DrawerUiState.getDefault()
), DrawerActions {

    /**
     * Latest settings from the observe stream. It is null until the first emission, and while
     * null, saveAppSettings falls back to a fresh AppSettings().
     */
    private var appSettings: AppSettings? = null


    init {

        launch {
            // Each collector rewrites only its own fields of the current state, so updates from
            // the three streams do not overwrite one another. collectLatest cancels an unfinished
            // handler when a newer value arrives.
            ValreVik
                .observePremium()
                .collectLatest { isPurchased ->
                    updateStateWithDefault {
                        applyPurchased(
                            isPurchased = isPurchased,
                            state = it
                        )
                    }
                }
        }


        launch {
            observeTargetAppUseCase
                .observe()
                .collectLatest { app ->
                    updateStateWithDefault { applyTargetApp(app = app, state = it) }
                }
        }

        launch {
            observeAppSettingsUseCase
                .observe()
                .collectLatest { settings ->
                    appSettings = settings
                    updateStateWithDefault { applyAppSettings(settings = settings, state = it) }
                }
        }
    }

    private fun DrawerUiState.copyWithMemoryBooster(enabled: Boolean): DrawerUiState {
        return copy(isBoosterMemoryEnabled = enabled)
    }

    private fun applyPurchased(
        isPurchased: Boolean,
        state: DrawerUiState
    ): DrawerUiState {
        return state.copy(isPurchased = isPurchased)
    }

    private fun applyTargetApp(
        app: PlayerApp?,
        state: DrawerUiState
    ): DrawerUiState {
        return state.copy(selectedPlayerApp = app)
    }

    private fun applyAppSettings(
        settings: AppSettings,
        state: DrawerUiState
    ): DrawerUiState {
        // Only these three fields come from settings. The premium flag and the selected player are
        // left as the other collectors set them.
        return state.copy(
            isMusicSpectrumEnabled = settings.isMusicSpectrumEnabled,
            isBoosterMemoryEnabled = settings.isBoosterMemoryEnabled,
            vibrationSettings = VibrationSettings.fromVibrationStrength(settings.vibrationStrength),
        )
    }

    /**
     * Nothing is saved when getOrNull yields null for the current state. Otherwise the state is
     * applied onto the cached settings, or onto defaults, and the result goes to
     * setAppSettingsUseCase.
     */
    private fun saveAppSettings() {
        launch {
            getOrNull(state = state)
                ?.applyTo(appSettings ?: AppSettings())
                ?.let {
                    setAppSettingsUseCase(it)
                }
        }
    }


    override fun onFreeTrialClick() {
        // Both effects are sent in order from one coroutine, so the opening event is emitted
        // before CloseDrawer. The other tap handlers below follow the same pattern.
        launch {
            sendEffect(DrawerEvent.OpenFreeTrial)
            sendEffect(DrawerEvent.CloseDrawer)
        }
    }

    override fun onBoosterMemoryToggle(enabled: Boolean) {
        // The state is updated before saving, so the save reads the new toggle value.
        updateStateWithDefault { it.copyWithMemoryBooster(enabled) }
        saveAppSettings()
        // Chooses the ON or OFF analytics event from the new value.
        sendEffect(
            DrawerEvent.TrackEvent(
                event = if (enabled) {
                    AnalyticsEvent.BOOSTER_MEMORY_ON
                } else {
                    AnalyticsEvent.BOOSTER_MEMORY_OFF
                }
            )
        )
        // no close
    }

    override fun onSettingsClick() {
        launch {
            sendEffect(DrawerEvent.NavigateToSettings)
            sendEffect(DrawerEvent.CloseDrawer)
        }
    }

    override fun onMusicPlayerClick() {
        launch {
            sendEffect(DrawerEvent.ShowPlayerPicker)
            sendEffect(DrawerEvent.CloseDrawer)
        }
    }

    override fun onVibrationClick() {
        launch {
            sendEffect(DrawerEvent.ShowVibrationDialog)
            sendEffect(DrawerEvent.CloseDrawer)
        }
    }

    override fun onLanguageClick() {
        launch {
            sendEffect(DrawerEvent.NavigateToLanguage)
            sendEffect(DrawerEvent.CloseDrawer)
        }
    }

}
