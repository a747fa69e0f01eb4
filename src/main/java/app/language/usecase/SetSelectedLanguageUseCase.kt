/*
 * Use case that takes one AppLanguage and hands it to the repository's saveSelectedLanguage,
 * returning Unit.
 */
package app.language.usecase

import app.language.AppLanguage
import data.LanguageRepository
import base.ParamUseCase

class SetSelectedLanguageUseCase(
    private val languageRepository: LanguageRepository,
) : ParamUseCase<AppLanguage, Unit>() {
    /**
     * Persists the choice; the repository also applies it.
     */
    override suspend fun invoke(language: AppLanguage) {
        languageRepository.saveSelectedLanguage(language)
    }
}
