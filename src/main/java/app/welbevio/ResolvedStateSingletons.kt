/*
 * Shared composable lambdas for loading and error views; errorLambda passes its title, description
 * and optional retry callback on to BaseError by name.
 */
package app.welbevio

import androidx.compose.runtime.Composable
import app.equalizer.slider.BaseError
import app.equalizer.slider.BaseLoading

object ResolvedStateSingletons {
    val loadingLambda: @Composable () -> Unit = { BaseLoading() }
    val errorLambda: @Composable (String, String, (() -> Unit)?) -> Unit = { error, description, retry ->
        BaseError(
            title = error,
            retry = retry,
            description = description
        )
    }
}
