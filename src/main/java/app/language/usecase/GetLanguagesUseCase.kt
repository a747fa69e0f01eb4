/*
 * Use case with no parameter that returns the language list exactly as the repository's
 * getLanguages supplies it.
 */
package app.language.usecase

import app.language.AppLanguage
import data.LanguageRepository
import base.NoParamUseCase

class GetLanguagesUseCase(
    private val languageRepository: LanguageRepository,
) : NoParamUseCase<List<AppLanguage>>() {
    override suspend fun invoke(): List<AppLanguage> {
        return languageRepository.getLanguages()
    }
}
