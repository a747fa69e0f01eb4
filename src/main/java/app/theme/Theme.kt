/*
 * Builds the theme values once at top level and exposes them in two ways: static composition
 * locals whose defaults are these objects, and AppTheme, whose composable getters read those
 * locals. colors, palette, sizes and typography follow any value provided for their locals.
 * dimens, spacing, fonts and accentTypography are plain fields fixed to these objects, and
 * colorScheme reads MaterialTheme instead. LocalShapes has no getter in AppTheme.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * A separate AppColors instance from the private one in ColorTokens.kt; it is the default for
 * LocalAppColors.
 */
val appPalette = AppColors()

val appTypography = AppTextStyles()

val appFonts = AppFonts()

val appShapes = Shapes(
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(24.dp),
)

/** Material components read these; they are the app styles under Material's names. */
val materialTypography = Typography(
    headlineMedium = appTypography.headlineMedium,
    headlineSmall = appTypography.headlineSmall,
    titleLarge = appTypography.titleLarge,
    titleMedium = appTypography.titleMedium,
    titleSmall = appTypography.titleSmall,
    bodyLarge = appTypography.bodyLarge,
    bodyMedium = appTypography.bodyMedium,
    bodySmall = appTypography.bodySmall,
    labelLarge = appTypography.button,
    labelMedium = appTypography.labelMedium,
    labelSmall = appTypography.labelSmall,
)

/** The Material styles set in the accent font. */
val accentTypography = Typography(
    bodySmall = appTypography.bodySmall.copy(fontFamily = appFonts.accent),
)

/**
 * Because these locals are static, changing a provided value recomposes the whole subtree under
 * the provider, not only the readers. Each lambda gives the value read when nothing is provided.
 */
val LocalColorTokens = staticCompositionLocalOf { ColorTokens() }
val LocalSizes = staticCompositionLocalOf { Sizes() }
val LocalAppColors = staticCompositionLocalOf { appPalette }
val LocalTypography = staticCompositionLocalOf { appTypography }
val LocalShapes = staticCompositionLocalOf { appShapes }

/**
 * What the screens read, in the way MaterialTheme is read: the values AppTheme() provides.
 */
object AppTheme {
    val colors: ColorTokens
        @Composable @ReadOnlyComposable get() = LocalColorTokens.current

    val palette: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val sizes: Sizes
        @Composable @ReadOnlyComposable get() = LocalSizes.current

    val typography: AppTextStyles
        @Composable @ReadOnlyComposable get() = LocalTypography.current

    val colorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme

    val dimens = Dimens()

    /**
     * The same instance as dimens, so the two names can never disagree.
     */
    val spacing = dimens

    val fonts = appFonts

    val accentTypography: Typography = app.theme.accentTypography
}
