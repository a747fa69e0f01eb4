/*
 * Lays out one intro page as a full-size column with the page's title and description, both read
 * from string resources, stacked at the bottom and centred.
 */
package ui.intro.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.intro.pages.IntroPage
import app.theme.AppTheme

/** One intro page: its title and description at the bottom, over the shared background. */
@Composable
fun IntroPageContent(page: IntroPage) {
    // spacedBy with Alignment.Bottom both keeps a small gap between the two texts and pushes the
    // pair to the bottom, so all free space ends up above them.
    Column(
        modifier = Modifier.fillMaxSize().padding(AppTheme.dimens.medium),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.small, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(page.title),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.headlineMedium,
            textAlign = TextAlign.Center,
        )
        // The description uses the variant colour and body style, which sets it apart from the
        // headline title above.
        Text(
            text = stringResource(page.description),
            color = AppTheme.colors.onSurfaceVariant,
            style = AppTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}
