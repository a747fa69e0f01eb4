package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Paddings and gaps read through AppTheme.dimens and AppTheme.spacing (one set under two names).
 */
data class Dimens(
    val extraSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 24.dp,
    val extraLarge: Dp = 32.dp,
    val huge: Dp = 48.dp,
    val xxLarge: Dp = 40.dp,
    val xxxLarge: Dp = 56.dp,
    val spacingTiny: Dp = 2.dp,
    val spacingExtraSmall: Dp = 4.dp,
    val spacingSmall: Dp = 8.dp,
    val spacingNormal: Dp = 12.dp,
    val spacingMedium: Dp = 16.dp,
    val spacingLarge: Dp = 24.dp,
    val spacingExtraLarge: Dp = 32.dp,
    val paddingMedium: Dp = 16.dp,
    val paddingLarge: Dp = 24.dp,
    val paddingHorizontal: Dp = 16.dp,
    val paddingVertical: Dp = 12.dp,
    val screenPadding: Dp = 16.dp,
    val contentPadding: Dp = 16.dp,
    val dialogPadding: Dp = 24.dp,
    val sectionPadding: Dp = 24.dp,
    val listPadding: Dp = 8.dp,
    val trackPadding: Dp = 12.dp,
    val itemSpacing: Dp = 8.dp,
    val titleSpacing: Dp = 8.dp,
    val bottomSpacing: Dp = 16.dp,
    val horizontal: Dp = 16.dp,
    val albumArtSize: Dp = 56.dp,
    val edgePadding: Dp = 16.dp,
    val cardPadding: Dp = 8.dp,
    val contentTop: Dp = 24.dp,
    val contentBottom: Dp = 8.dp,
    val titleGap: Dp = 12.dp,
    val sectionGap: Dp = 24.dp,
    val buttonGap: Dp = 8.dp,
    val headerPadding: Dp = 16.dp,
    val bottomPadding: Dp = 16.dp,
)
