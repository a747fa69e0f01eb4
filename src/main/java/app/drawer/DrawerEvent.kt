package app.drawer

import app.valrevik.AnalyticsEvent

/**
 * One-shot actions the drawer hands to its host; only TrackEvent carries data, every other case
 * is a singleton.
 */
sealed interface DrawerEvent {
    data object NavigateToSettings : DrawerEvent
    data object NavigateToLanguage : DrawerEvent
    data object OpenFreeTrial : DrawerEvent
    data object ShowPlayerPicker : DrawerEvent
    data object ShowVibrationDialog : DrawerEvent
    data object OpenCustomerSupport : DrawerEvent
    data object OpenTermsConditions : DrawerEvent
    data object OpenPrivacyPolicy : DrawerEvent
    data object OpenPersonalizedAds : DrawerEvent
    data class TrackEvent(val event: AnalyticsEvent) : DrawerEvent
    data object CloseDrawer : DrawerEvent
}
