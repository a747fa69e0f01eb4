/*
 * Reads the saved language from the repository and hands it straight to the app language setter.
 */
package app.language.usecase

import data.LanguageRepository
import app.locale.AppLanguageSetter
import base.NoParamUseCase

class RestoreLanguageUseCase(
    private val languageRepository: LanguageRepository,
    private val appLanguageSetter: AppLanguageSetter,
) : NoParamUseCase<Unit>() {
    override suspend fun invoke() {
        val savedLanguage = languageRepository.getSelectedLanguage()
        // A null result is passed on unchanged, not filtered here.
        appLanguageSetter.applyLanguage(savedLanguage)
    }
}
