package app.language.usecase

import app.language.AppLanguage
import app.language.repository.LanguageRepository
import app.usecase.UseCase

/**
 * Returns the repository's list unchanged, in its order, with no filtering.
 */
class GetLanguagesUseCase(
    private val languageRepository: LanguageRepository,
) : UseCase<List<AppLanguage>>() {
    override suspend fun invoke(): List<AppLanguage> {
        return languageRepository.getLanguages()
    }
}
