/*
 * Declares the intro screen's page and next-button callbacks, with a no-op version for previews.
 */
package app.intro

interface IntroUiAction {
    fun setCurrentPage(page: Int)

    fun onNextClicked()

    companion object {
        fun preview(): IntroUiAction = object : IntroUiAction {
            override fun setCurrentPage(page: Int) {}
            override fun onNextClicked() {}
        }
    }
}
