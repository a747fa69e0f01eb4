/*
 * Lists the languages the app offers, and reads and stores the chosen one through the preferences
 * source.
 */
package data

import app.language.AppLanguage
import app.locale.AppLanguageSetter
import app.preferences.PreferencesDataSourceImpl

class LanguageRepository(
    private val preferencesDataSource: PreferencesDataSourceImpl,
    private val appLanguageSetter: AppLanguageSetter,
) {
    fun getLanguages(): List<AppLanguage> = AppLanguage.entries

    suspend fun getSelectedLanguage(): AppLanguage? = preferencesDataSource.getLanguage()

    /** Stores the language and applies it to the app. */
    suspend fun saveSelectedLanguage(language: AppLanguage) {
        // The language is stored first, so the saved choice exists before it is applied.
        preferencesDataSource.setLanguage(language)
        appLanguageSetter.applyLanguage(language)
    }
}
