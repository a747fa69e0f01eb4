/*
 * Drives the intro pager through a state view model. It holds the current page and moves it
 * forward on each Next click. On the last page it marks the intro completed and emits a navigation
 * effect. Every click first emits an analytics effect picked by the page the click happened on.
 */
package ui.intro

import app.intro.IntroUiAction
import app.intro.IntroUiState
import app.intro.UiEvent
import app.valrevik.AnalyticsEvent
import app.valrevik.getOrDefault
import logging.Logger
import domain.usecase.intro.SetIntroCompletedUseCase
import flow.base.DefaultStateViewModel

class IntroViewModel(
    override val logger: Logger,
    private val setIntroCompletedUseCase: SetIntroCompletedUseCase
) : DefaultStateViewModel<IntroUiState, UiEvent>(
    logger = logger,
    defaultState = IntroUiState.default
), IntroUiAction {

    override fun setCurrentPage(page: Int) {
        updateStateWithDefault {
            it.copy(currentPage = page)
        }
    }

    override fun onNextClicked() {
        launch {
            // Read once, so the logging and the branch below both use the same snapshot of the
            // state.
            val currentState = state.getOrDefault(IntroUiState.default)

            logNextClick(currentState)

            // With totalPages 3, pages 0 and 1 advance and page 2 completes. With totalPages 0 or
            // 1, the first click already completes.
            if (currentState.currentPage < currentState.totalPages - 1) {
                updateStateWithDefault {
                    it.copy(currentPage = it.currentPage + 1)
                }
            } else {
                // Last page: mark the intro as completed and leave it
                setIntroCompletedUseCase()
                // Sent only after the use case returns, so navigation follows the completion call.
                sendEffect(UiEvent.NavigateToMain)
            }
        }
    }

    private fun logNextClick(state: IntroUiState) {
        when (state.currentPage) {
            0 -> sendEffect(UiEvent.AnalyticEvent(AnalyticsEvent.ONBOARDING_1_NEXT_CLICK))
            1 -> sendEffect(UiEvent.AnalyticEvent(AnalyticsEvent.ONBOARDING_2_NEXT_CLICK))
            2 -> sendEffect(UiEvent.AnalyticEvent(AnalyticsEvent.ONBOARDING_GET_STARTED_CLICK))
        }
    }
}
