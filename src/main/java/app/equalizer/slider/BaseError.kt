/*
 * Holds two placeholder composables. BaseError stacks a centred title, an optional description and
 * an optional retry button 8dp apart inside 24dp padding, and BaseLoading shows an accent-coloured
 * spinner.
 */
package app.equalizer.slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/** The error text, an optional description and, when [retry] is given, a try-again button. */
@Composable
fun BaseError(title: String, retry: (() -> Unit)?, description: String? = null) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = title,
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.titleMedium,
            textAlign = TextAlign.Center
        )
        // Both null and empty descriptions are skipped, so no blank row adds an extra 8dp gap.
        if (!description.isNullOrEmpty()) {
            Text(
                text = description,
                color = AppTheme.colors.onSurfaceVariant,
                style = AppTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }
        // With no retry callback the button is left out entirely, not shown disabled.
        if (retry != null) {
            // The button's label comes from the shared tryAgainButtonContent lambda.
            TextButton(onClick = retry, content = BaseErrorLambdas.tryAgainButtonContent)
        }
    }
}

/** Stands in while the state loads (ResolvedState's loading content). */
@Composable
fun BaseLoading() {
    // No progress value is passed, so the spinner is indeterminate.
    CircularProgressIndicator(color = AppTheme.colors.accent)
}
