/*
 * Renders the intro flow: a looping Lottie animation behind a horizontal pager, a page indicator,
 * and one button that either advances or finishes. IntroScreen turns one-off effects into
 * navigation or analytics logging, then hands the resolved state to IntroContent. IntroContent
 * starts the pager at the state's currentPage and reports every later page change through
 * setCurrentPage, so the state follows the pager. On the last page, the button press goes to
 * onNextClicked instead of scrolling.
 */
package ui.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.intro.IntroUiAction
import app.intro.IntroUiState
import app.intro.UiEvent
import app.valrevik.CollectedEffect
import app.valrevik.ValreVik
import app.theme.AppTheme
import app.ui.navigation.NavComponent
import flow.base.ViewState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.belvotro.equalizer.free.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ui.components.PageIndicator
import ui.controls.AccentButton
import app.welbevio.ResolvedState

@Composable
fun IntroScreen(
    introUiState: ViewState<IntroUiState>,
    introUiEffect: Flow<UiEvent>,
    introUiAction: IntroUiAction,
    onNavAction: (NavComponent) -> Unit,
    onNavigateToMain: () -> Unit = {},
) {
    // Each effect from the flow is matched here: NavigateToMain calls the navigation callback, and
    // AnalyticEvent logs its event value.
    CollectedEffect(introUiEffect) { effect ->
        when (effect) {
            is UiEvent.NavigateToMain -> onNavigateToMain()
            is UiEvent.AnalyticEvent -> ValreVik.logEvent(effect.event.eventValue)
        }
    }

    ResolvedState(introUiState) { state ->
        IntroContent(
            introUiState = state,
            introUiAction = introUiAction,
        )
    }
}

@Composable
internal fun IntroContent(
    introUiState: IntroUiState,
    introUiAction: IntroUiAction,
    modifier: Modifier = Modifier,
) {
    val lottieComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.anim_intro))
    // initialPage is read only when the state is first remembered, while the pageCount lambda
    // reads totalPages each time, so the page count follows later state.
    val pagerState =
        rememberPagerState(
            initialPage = introUiState.currentPage,
            pageCount = { introUiState.totalPages },
        )
    val coroutineScope = rememberCoroutineScope()

    // Keep the UI state in sync with the visible page.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page at start and then only when it changes, so
        // setCurrentPage also receives the initial page once.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            introUiAction.setCurrentPage(page)
        }
    }

    Column(
        modifier = modifier.fillMaxSize().background(AppTheme.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this box all the height left after the indicator, spacers and button.
        Box(modifier = Modifier.weight(1f)) {
            // Drawn before the pager so the pages sit on top; Crop fills the box and clipToBounds
            // keeps the cropped overflow from drawing outside it.
            LottieAnimation(
                composition = lottieComposition,
                modifier = Modifier.fillMaxSize().padding(bottom = 4.dp).clipToBounds(),
                iterations = LottieConstants.IterateForever,
                contentScale = ContentScale.Crop,
            )

            // The stored lambda from IntroSingletons is the same instance on every recomposition.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize().statusBarsPadding(),
                pageContent = IntroSingletons.getPagerContent(),
            )
        }

        PageIndicator(
            current = pagerState.currentPage,
            total = introUiState.totalPages,
            modifier = Modifier.padding(bottom = AppTheme.dimens.small),
        )

        Spacer(modifier = Modifier.height(AppTheme.dimens.large))

        // With totalPages 3, pages 0 and 1 show Next and page 2 shows Get started; with 0 or 1
        // pages the check is always false.
        AccentButton(
            text =
                if (pagerState.currentPage < introUiState.totalPages - 1) {
                    stringResource(R.string.intro_button_next)
                } else {
                    stringResource(R.string.intro_button_get_started)
                },
            onClick = {
                if (pagerState.currentPage < introUiState.totalPages - 1) {
                    // animateScrollToPage suspends, so it runs in the remembered scope; the
                    // resulting page change reaches the state through the snapshotFlow collector.
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                } else {
                    // Only the last page hands the click to the action instead of scrolling.
                    introUiAction.onNextClicked()
                }
            },
            modifier = Modifier
                .navigationBarsPadding()
                .padding(AppTheme.dimens.medium)
                .height(AppTheme.sizes.bigButtonHeight),
        )

        Spacer(modifier = Modifier.height(AppTheme.dimens.extraLarge))
    }
}
