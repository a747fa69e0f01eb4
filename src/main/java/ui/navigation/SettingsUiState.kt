package ui.navigation

/** The settings screen's state: whether the user is premium. */
data class SettingsUiState(val isPremium: Boolean) {
    companion object {
        fun initial() = SettingsUiState(isPremium = false)
    }
}
