/*
 * Keeps composable lambdas for the intro screen as single stored instances: pager page content and
 * a preview rendering of IntroScreen.
 */
package ui.intro

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import app.intro.IntroUiAction
import app.intro.IntroUiState
import app.intro.UiEvent
import app.intro.pages.introPages
import flow.base.ViewState
import kotlinx.coroutines.flow.flowOf
import ui.intro.page.IntroPageContent

/**
 * Composable lambdas shared by the intro screen.
 */
internal object IntroSingletons {
    /**
     * Indexes introPages directly, so totalPages must not exceed that list's size.
     */
    private val pagerContent: @Composable PagerScope.(Int) -> Unit = { page ->
        IntroPageContent(introPages[page])
    }

    fun getPagerContent(): @Composable PagerScope.(Int) -> Unit = pagerContent

    /**
     * The empty flowOf completes at once, so the preview never handles effects.
     */
    val introContent: @Composable () -> Unit = {
        IntroScreen(
            introUiState = ViewState.Success(IntroUiState.preview()),
            introUiEffect = flowOf<UiEvent>(),
            introUiAction = IntroUiAction.preview(),
            onNavAction = {},
        )
    }
}
