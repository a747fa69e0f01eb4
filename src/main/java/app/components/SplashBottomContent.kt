/*
 * Plays a looping Lottie loader from a raw resource, centred across the full width that the
 * caller's modifier allows.
 */
package app.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.belvotro.equalizer.free.R

/** The bottom of the splash: the looping loader while the app gets ready. */
@Composable
fun SplashBottomContent(modifier: Modifier = Modifier) {
    // The composition loads asynchronously and reads as null until it is parsed, so the loader
    // area stays blank until then.
    val loader by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.anim_loader))
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // IterateForever never ends, so the animation runs for as long as this stays composed.
        LottieAnimation(composition = loader, iterations = LottieConstants.IterateForever)
    }
}
