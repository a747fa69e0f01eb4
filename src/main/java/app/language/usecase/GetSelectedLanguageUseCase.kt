/*
 * Use case with no parameter that returns the repository's selected language, or null when the
 * repository reports none.
 */
package app.language.usecase

import app.language.AppLanguage
import data.LanguageRepository
import base.NoParamUseCase

class GetSelectedLanguageUseCase(
    private val languageRepository: LanguageRepository,
) : NoParamUseCase<AppLanguage?>() {
    override suspend fun invoke(): AppLanguage? {
        return languageRepository.getSelectedLanguage()
    }
}
