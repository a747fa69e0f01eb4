/*
 * Holds the intro pager's position, starting at page 0 with the count taken from introPages.
 */
package app.intro

import app.intro.pages.introPages

data class IntroUiState(
    val currentPage: Int = 0,
    val totalPages: Int = introPages.size,
) {
    companion object {
        val default: IntroUiState
            get() = IntroUiState()

        fun preview() = IntroUiState()
    }
}
