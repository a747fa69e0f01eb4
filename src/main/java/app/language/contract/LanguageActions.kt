/*
 * Callbacks for picking a language, saving, moving next and going back; none() returns an instance
 * whose four methods do nothing.
 */
package app.language.contract

import app.language.AppLanguage

interface LanguageActions {
    fun onLanguageSelected(language: AppLanguage)

    fun onSaveClick()

    fun onNextClick()

    fun onBack()

    companion object {
        fun none(): LanguageActions = object : LanguageActions {
            override fun onLanguageSelected(language: AppLanguage) {}
            override fun onSaveClick() {}
            override fun onNextClick() {}
            override fun onBack() {}
        }
    }
}
