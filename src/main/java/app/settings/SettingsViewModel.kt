package app.settings

import app.valrevik.ValreVik
import flow.base.DefaultStateViewModel
import kotlinx.coroutines.flow.collectLatest
import ui.navigation.NavigationCallbacks
import ui.navigation.NavigationEvent
import ui.navigation.SettingsUiState
import logging.Logger2 as Logger

/**
 * Each callback below sends exactly one NavigationEvent effect and leaves state unchanged.
 */
class SettingsViewModel(
    override val logger: Logger,
) : DefaultStateViewModel<SettingsUiState, NavigationEvent>(logger, SettingsUiState.initial()), NavigationCallbacks {
    init {
        launch {
            // collectLatest drops handling of an older value once a newer one arrives, and each
            // value replaces only the enabled field.
            ValreVik.observePremium().collectLatest { enabled -> updateStateWithDefault { it.copy(enabled = enabled) } }
        }
    }

    override fun onShown() { sendEffect(NavigationEvent.OpenPrivacyPolicy) }
    override fun onHidden() { sendEffect(NavigationEvent.OpenPersonalizedAds) }
    override fun onDismiss() { sendEffect(NavigationEvent.NavigateBack) }
    override fun onRefresh() { sendEffect(NavigationEvent.ShareApp) }
    override fun onRetry() { sendEffect(NavigationEvent.OpenTermsConditions) }
    override fun onClose() { sendEffect(NavigationEvent.OpenCustomerSupport) }
    override fun onReset() { sendEffect(NavigationEvent.RateApp) }
}
