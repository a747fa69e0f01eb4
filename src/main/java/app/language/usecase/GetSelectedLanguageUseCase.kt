package app.language.usecase

import app.language.AppLanguage
import app.language.repository.LanguageRepository
import app.usecase.UseCase

class GetSelectedLanguageUseCase(
    private val languageRepository: LanguageRepository,
) : UseCase<AppLanguage?>() {
    /**
     * The result may be null and is passed through unchanged.
     */
    override suspend fun invoke(): AppLanguage? {
        return languageRepository.getSelectedLanguage()
    }
}
