/*
 * PresetsScreen turns NavigateBack into NavTarget.Back, Analytics into ValreVik.logEvent, and
 * ShowToast into a toast whose action calls onUndo.
 */
package presets

import app.valrevik.AnalyticsEvent
import ui.toast.ToastMessage

/** One-shot effects of the presets screen. */
sealed interface PresetEffect {
    data object NavigateBack : PresetEffect
    data class Analytics(val event: AnalyticsEvent) : PresetEffect
    data class ShowToast(val message: ToastMessage) : PresetEffect
}
