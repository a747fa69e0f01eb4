/*
 * Keeps the splash state and, as the screen's SplashUiAction, turns the end of the animation into
 * a state change followed by a one-off effect.
 */
package app.splash.ui

import androidx.lifecycle.viewModelScope
import flow.base.DefaultStateViewModel
import app.language.usecase.RestoreLanguageUseCase
import logging.Logger
import app.splash.model.SplashUiAction
import app.splash.model.SplashUiEffect
import app.splash.model.SplashUiState
import kotlinx.coroutines.launch

class SplashViewModel(
    override val logger: Logger,
    private val restoreLanguageUseCase: RestoreLanguageUseCase
) : DefaultStateViewModel<SplashUiState, SplashUiEffect>(
    logger, SplashUiState.initial()
), SplashUiAction {

    override fun onAnimationEnded() {
        viewModelScope.launch {
            // Runs before sendEffect in the same coroutine, so the state change comes first.
            updateStateWithDefault {
                it.copy(true)
            }
            sendEffect(SplashUiEffect.AnimationEnded)
        }
    }
}
