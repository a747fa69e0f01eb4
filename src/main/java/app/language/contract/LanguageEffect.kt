/*
 * Outcomes to act on: navigate to the intro or home, finish, or report an analytics event.
 */
package app.language.contract

import app.valrevik.AnalyticsEvent

sealed interface LanguageEffect {
    data object NavigateToIntro : LanguageEffect
    data object NavigateToHome : LanguageEffect
    data object Done : LanguageEffect
    data class Analytics(val event: AnalyticsEvent) : LanguageEffect
}
