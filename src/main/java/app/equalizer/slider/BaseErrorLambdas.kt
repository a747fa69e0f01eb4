/*
 * Holds composable lambdas as fields of a singleton, so every caller receives the same instance
 * instead of a fresh lambda per composition. The public lambda fills a button's row with an 18 dp
 * refresh icon, an 8 dp gap and a label, and the icon's description uses the same try-again string
 * as the label.
 */
package app.equalizer.slider

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvotro.equalizer.free.R

/**
 * Composable lambdas used by BaseError.
 */
object BaseErrorLambdas {

    val tryAgainButtonContent: @Composable (RowScope.() -> Unit) = { TryAgainButton() }

    private val errorTextContent: @Composable () -> Unit = { ErrorText() }

    @Composable
    private fun RowScope.TryAgainButton() {
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = stringResource(R.string.try_again),
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.try_again)
        )
    }

    @Composable
    private fun ErrorText(){
        // Shows BaseError with a fixed title and a retry action that does nothing.
        BaseError(
            title = "Unable to load airports. Please check your connection.",
            retry = {}
        )
    }
}
