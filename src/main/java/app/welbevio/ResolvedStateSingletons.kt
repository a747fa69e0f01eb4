package app.welbevio

import androidx.compose.runtime.Composable
import app.equalizer.slider.BaseError
import app.equalizer.slider.BaseErrorPreview

/**
 * Held as single instances, so every use passes the same lambda reference.
 */
object ResolvedStateSingletons {
    val contentLambda: @Composable () -> Unit = { BaseErrorPreview() }
    val errorLambda: @Composable (String, String, (() -> Unit)?) -> Unit = { error, description, retry ->
        BaseError(
            title = error,
            retry = retry,
            description = description
        )
    }
}
