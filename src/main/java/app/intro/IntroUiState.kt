package app.intro

import onboarding.IntroPages

data class IntroUiState(
    val currentPage: Int = 0,
    val totalPages: Int = IntroPages.pages.size,
) {
    companion object {
        /**
         * Each access builds a new instance at the first page.
         */
        val default: IntroUiState
            get() = IntroUiState()
    }
}
