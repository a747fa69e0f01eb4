/*
 * Events the intro emits: go to the main screen, or log analytics.
 */
package app.intro

import app.valrevik.AnalyticsEvent

sealed interface UiEvent {
    data object NavigateToMain : UiEvent

    data class AnalyticEvent(val event: AnalyticsEvent) : UiEvent
}
