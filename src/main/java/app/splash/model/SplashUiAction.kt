/*
 * One callback, for when the splash animation has ended.
 */
package app.splash.model

interface SplashUiAction {
    fun onAnimationEnded()
}
