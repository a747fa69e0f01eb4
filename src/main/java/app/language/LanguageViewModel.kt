/*
 * Drives the language picker. On creation it restores the stored language, then reads the
 * selection, the available languages and the intro flag into one LanguageState. A pick updates a
 * local field and the stored setting, then patches the state. Save, back and next each send
 * one-shot effects that the screen handles for navigation and analytics.
 */
package app.language

import app.language.contract.LanguageActions
import app.language.contract.LanguageEffect
import app.language.contract.LanguageState
import logging.Logger
import app.valrevik.AnalyticsEvent
import app.language.usecase.GetLanguagesUseCase
import app.language.usecase.GetSelectedLanguageUseCase
import app.language.usecase.RestoreLanguageUseCase
import app.language.usecase.SetSelectedLanguageUseCase
import domain.usecase.intro.IsIntroCompletedUseCase
import flow.base.SimpleViewModel

class LanguageViewModel(
    override val logger: Logger,
    private val getSelectedLanguageUseCase: GetSelectedLanguageUseCase,
    private val setSelectedLanguageUseCase: SetSelectedLanguageUseCase,
    private val getAvailableLanguagesUseCase: GetLanguagesUseCase,
    private val isIntroCompletedUseCase: IsIntroCompletedUseCase,
    private val restoreLanguageUseCase: RestoreLanguageUseCase,
) : SimpleViewModel<LanguageState, LanguageEffect>(logger), LanguageActions {

    /**
     * Set by loadLanguages and by each pick; SYSTEM until the load finishes.
     */
    private var selectedLanguage: AppLanguage = AppLanguage.SYSTEM

    init {
        loadLanguages()
    }

    private fun loadLanguages() {
        launch {
            // Runs before the selection is read, so that read happens after the restore finishes.
            restoreLanguageUseCase()
            // A null result falls back to SYSTEM, so the field is never null.
            selectedLanguage = getSelectedLanguageUseCase() ?: AppLanguage.SYSTEM
            val languages = getAvailableLanguagesUseCase()
            val isIntroCompleted = isIntroCompletedUseCase()
            updateState { LanguageState(selectedLanguage, languages, isIntroCompleted) }
        }
    }

    override fun onSaveClick() {
        // Stores the current selection again before Done is sent, even if the user made no new
        // pick.
        onLanguageSelected(selectedLanguage)
        sendEffect(LanguageEffect.Done)
    }

    override fun onNextClick() {
        launch {
            sendEffect(LanguageEffect.Analytics(AnalyticsEvent.LANGUAGE_NEXT_SCREEN))
            // The intro flag is read fresh on each click, so a completed intro sends
            // NavigateToHome and an unfinished one sends NavigateToIntro.
            if (isIntroCompletedUseCase()) {
                sendEffect(LanguageEffect.NavigateToHome)
            } else {
                sendEffect(LanguageEffect.NavigateToIntro)
            }
        }
    }

    override fun onBack() = sendEffect(LanguageEffect.Done)

    override fun onLanguageSelected(language: AppLanguage) {
        // Set before the coroutine starts, so an onSaveClick right after a pick already sees the
        // new language.
        selectedLanguage = language
        launch {
            setSelectedLanguageUseCase(language)
            // If the first load has not published a state yet, an empty LanguageState is used, so
            // a pick of ENGLISH yields a state with only selectedLanguage set.
            updateState { state -> (state ?: LanguageState()).copy(selectedLanguage = language) }
            sendEffect(LanguageEffect.Analytics(AnalyticsEvent.LANGUAGE_SELECT))
        }
    }
}
