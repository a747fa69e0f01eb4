/*
 * Plays a splash title animation once and turns its end into a callback. SplashContent runs the
 * Lottie animation and, when it reaches its end, calls onAnimationEnded on the action.
 * SplashViewModel implements that action and emits AnimationEnded, which SplashScreen collects
 * from effects and forwards to onAnimationEnd. The content is drawn through ResolvedState with the
 * SplashUiState it yields.
 */
package app.splash.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import flow.base.ViewState
import app.components.SplashBottomContent
import app.ui.navigation.NavComponent
import app.welbevio.ResolvedState
import app.valrevik.CollectedEffect
import app.splash.model.SplashUiAction
import app.splash.model.SplashUiEffect
import app.splash.model.SplashUiState
import app.theme.AppTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.belvotro.equalizer.free.R
import kotlinx.coroutines.flow.Flow

@Composable
fun SplashScreen(
    state: ViewState<SplashUiState>,
    effects: Flow<SplashUiEffect>,
    action: SplashUiAction,
    onNavAction: (NavComponent) -> Unit,
    onAnimationEnd: () -> Unit = {},
) {
    // Each AnimationEnded effect calls onAnimationEnd, whose default does nothing.
    CollectedEffect(effects) { effect ->
        when (effect) {
            is SplashUiEffect.AnimationEnded -> onAnimationEnd()
        }
    }
    ResolvedState(state) { splashUiState ->
        SplashContent(splashUiState, action)
    }
}

@Composable
fun SplashContent(
    splashUiState: SplashUiState,
    splashUiAction: SplashUiAction,
    modifier: Modifier = Modifier,
) {
    val titleComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.anim_splash_title))
    // Loaded here ahead of SplashBottomContent, which shows it
    rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.anim_loader))
    // With iterations = 1 the progress runs from 0 to 1 once and stays there, so isAtEnd becomes
    // true only after the single play.
    val animState = animateLottieCompositionAsState(
        composition = titleComposition,
        restartOnPlay = false,
        iterations = 1,
    )
    val isAtEnd = animState.isAtEnd
    // Keyed on isAtEnd, the block reruns only when that flag changes, not on each frame, so the
    // end is reported once each time it becomes true.
    LaunchedEffect(isAtEnd) {
        // The state may already report its end before the composition has loaded
        if (animState.isAtEnd && titleComposition != null) {
            splashUiAction.onAnimationEnded()
        }
    }
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(AppTheme.colors.background)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weights total 2.75, so the animation row takes 1/2.75 of the free height (about 36%)
        // and the bottom content about 18%.
        Spacer(modifier = Modifier.weight(0.5f))
        LottieAnimation(
            composition = titleComposition,
            progress = { animState.progress },
            modifier = Modifier.fillMaxWidth().weight(1f))
        Spacer(modifier = Modifier.weight(0.5f))
        SplashBottomContent(Modifier.weight(0.5f))
        Spacer(modifier = Modifier.weight(0.25f))
    }
}
