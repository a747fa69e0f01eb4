package uimodel

sealed interface UiMessage {
    /** The volume now set, in percent, as text. */
    data class Percent(val percent: String) : UiMessage
    data object PresetSaved : UiMessage
}
