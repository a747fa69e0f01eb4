package app.language.usecase

import app.language.repository.LanguageRepository
import app.locale.AppLanguageSetter
import app.usecase.UseCase

class RestoreLanguageUseCase(
    private val languageRepository: LanguageRepository,
    private val localeDataSource: AppLanguageSetter,
) : UseCase<Unit>() {
    override suspend fun invoke() {
        // A null saved language goes to applyLanguage as is, with no default chosen here.
        val savedLanguage = languageRepository.getSelectedLanguage()
        localeDataSource.applyLanguage(savedLanguage)
    }
}
