package app.locale

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.language.AppLanguage

/**
 * Applies the selected app language using AppCompat per-app locales.
 */
class AppLanguageSetter {
    /**
     * Sets the application locale based on the provided [AppLanguage].
     * If [AppLanguage.SYSTEM] or null is given, it clears the application-specific
     * locale settings to follow the system default.
     */
    fun applyLanguage(language: AppLanguage?) {
        // An empty list removes the per-app override, so the app follows the device language
        // again.
        val locales = when (language) {
            AppLanguage.SYSTEM, null -> LocaleListCompat.getEmptyLocaleList()
            else -> LocaleListCompat.forLanguageTags(language.code)
        }
        // AppCompat applies the list to the whole app, not only the current activity.
        AppCompatDelegate.setApplicationLocales(locales!!)
    }
}
