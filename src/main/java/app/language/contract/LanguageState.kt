package app.language.contract

import app.language.AppLanguage

/** [isSettingsMode]: the intro is completed, so the screen was opened from the app's menu. */
data class LanguageState(
    val selectedLanguage: AppLanguage = AppLanguage.SYSTEM,
    val languages: List<AppLanguage> = emptyList(),
    val isSettingsMode: Boolean = false,
)
