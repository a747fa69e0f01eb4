package app.settings

import app.valrevik.ValreVik
import flow.base.DefaultStateViewModel
import kotlinx.coroutines.flow.collectLatest
import ui.navigation.NavigationCallbacks
import ui.navigation.NavigationEvent
import ui.navigation.SettingsUiState
import logging.Logger

/**
 * Each callback below sends exactly one NavigationEvent effect and leaves state unchanged.
 */
class SettingsViewModel(
    override val logger: Logger,
) : DefaultStateViewModel<SettingsUiState, NavigationEvent>(logger, SettingsUiState.initial()), NavigationCallbacks {
    init {
        launch {
            // collectLatest drops handling of an older value once a newer one arrives, and each
            // value replaces only the isPremium field.
            ValreVik.observePremium().collectLatest { enabled -> updateStateWithDefault { it.copy(isPremium = enabled) } }
        }
    }

    override fun onShown() { sendEffect(NavigationEvent.OpenPrivacyPolicy.INSTANCE) }
    override fun onHidden() { sendEffect(NavigationEvent.OpenPersonalizedAds.INSTANCE) }
    override fun onDismiss() { sendEffect(NavigationEvent.NavigateBack.INSTANCE) }
    override fun onRefresh() { sendEffect(NavigationEvent.ShareApp.INSTANCE) }
    override fun onRetry() { sendEffect(NavigationEvent.OpenTermsConditions.INSTANCE) }
    override fun onClose() { sendEffect(NavigationEvent.OpenCustomerSupport.INSTANCE) }
    override fun onReset() { sendEffect(NavigationEvent.RateApp.INSTANCE) }
}
