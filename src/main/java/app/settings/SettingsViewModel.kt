/*
 * Keeps the settings screen state and turns each settings click into a one-shot navigation effect.
 * State starts from SettingsUiState.initial(), and at construction a coroutine starts following
 * the ValreVik premium flag into it. The click handlers never touch state; each one only sends its
 * event for the screen to act on.
 */
package app.settings

import app.valrevik.ValreVik
import flow.base.DefaultStateViewModel
import kotlinx.coroutines.flow.collectLatest
import ui.navigation.NavigationCallbacks
import ui.navigation.NavigationEvent
import ui.navigation.SettingsUiState
import logging.Logger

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

    /**
     * Every handler sends the same shared INSTANCE of its event, so two clicks send identical
     * objects.
     */
    override fun onPrivacyPolicyClick() { sendEffect(NavigationEvent.OpenPrivacyPolicy.INSTANCE) }
    override fun onPersonalizedAdsClick() { sendEffect(NavigationEvent.OpenPersonalizedAds.INSTANCE) }
    override fun onBackClick() { sendEffect(NavigationEvent.NavigateBack.INSTANCE) }
    override fun onShareClick() { sendEffect(NavigationEvent.ShareApp.INSTANCE) }
    override fun onTermsConditionsClick() { sendEffect(NavigationEvent.OpenTermsConditions.INSTANCE) }
    override fun onCustomerSupportClick() { sendEffect(NavigationEvent.OpenCustomerSupport.INSTANCE) }
    override fun onRateUsClick() { sendEffect(NavigationEvent.RateApp.INSTANCE) }
}
