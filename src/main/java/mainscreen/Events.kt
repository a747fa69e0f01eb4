package mainscreen

import app.valrevik.AnalyticsEvent
import uimodel.UiMessage

/** One-shot effects MainViewModel sends to the main screen. */
sealed interface Events {
    data class Message(val message: UiMessage) : Events
    data class Analytics(val event: AnalyticsEvent) : Events
    data class VibrateDuration(val duration: Int) : Events
    /** Opens the player with this package. */
    data class PlayerSaved(val packageName: String) : Events
    data object ShowPresets : Events
    data object ShowSavePresetDialog : Events
}
