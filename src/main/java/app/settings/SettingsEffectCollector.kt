/*
 * Turns each NavigationEvent from a flow into an action: NavigateBack goes through the onNavAction
 * callback, and every other event calls ValreVik. Some calls take the captured context directly,
 * while others hand withAppCompatActivity a lambda that takes an activity. emit, the flow entry
 * point, only forwards to handleUiEffect.
 */
package app.settings

import android.content.Context
import app.valrevik.ValreVik
import ui.navigation.NavigationEvent
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each NavigationEvent to a navigation target or a ValreVik call. The context is captured when
 * the collector is built.
 */
class SettingsEffectCollector(
	private val onNavAction: (NavComponent) -> Unit,
	private val context: Context
) : FlowCollector<NavigationEvent> {
	override suspend fun emit(value: NavigationEvent) {
		handleUiEffect(value)
	}

	/**
	 * Singleton events are matched by equality with their INSTANCE. A ResolvableEvent is matched
	 * by type and only logs the eventValue of its nested event.
	 */
	suspend fun handleUiEffect(event: NavigationEvent) {
		when (event) {
			NavigationEvent.NavigateBack.INSTANCE -> onNavAction.invoke(NavTarget.Back)
			NavigationEvent.ShareApp.INSTANCE -> ValreVik.showNativeAd(context)
			NavigationEvent.RateApp.INSTANCE -> ValreVik.withAppCompatActivity(context) {
					ValreVik.showRateDialog(it.supportFragmentManager) }
			NavigationEvent.OpenCustomerSupport.INSTANCE -> ValreVik.withAppCompatActivity(context) { ValreVik.showAd(it) }
			NavigationEvent.OpenPrivacyPolicy.INSTANCE -> ValreVik.withAppCompatActivity(context) { ValreVik.showOnboardingOffer(it) }
			NavigationEvent.OpenTermsConditions.INSTANCE -> ValreVik.withAppCompatActivity(context) { ValreVik.showSpecialOffer(it) }
			NavigationEvent.OpenPersonalizedAds.INSTANCE -> ValreVik.showSupportDialog(context)
			is NavigationEvent.ResolvableEvent -> {
				ValreVik.logEvent(event.event.eventValue)
			}
		}
	}
}
