package app.splash.model

/** The splash screen's state: whether the title animation has ended. */
data class SplashUiState(val isAnimationEnded: Boolean = false) {
    companion object {
        fun initial() = SplashUiState()
    }
}
