package app.splash.model

sealed interface SplashUiEffect {
    /** The title animation has played to its end: the splash is done. */
    data object AnimationEnded : SplashUiEffect
}
