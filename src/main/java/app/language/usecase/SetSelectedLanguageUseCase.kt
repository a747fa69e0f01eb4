package app.language.usecase

import app.language.AppLanguage
import app.language.repository.LanguageRepository
import app.usecase.ParamUseCase

class SetSelectedLanguageUseCase(
    private val languageRepository: LanguageRepository,
) : ParamUseCase<AppLanguage, Unit>() {
    /**
     * Only persists the choice; applying it is left to RestoreLanguageUseCase.
     */
    override suspend fun invoke(language: AppLanguage) {
        languageRepository.saveSelectedLanguage(language)
    }
}
