/*
 * Wraps composable content in the app theme by picking a Material color scheme and then exposing
 * the app's color tokens, sizes, palette, typography and shapes through composition locals around
 * a MaterialTheme. Unless dynamic color is requested on Android 12 or newer, the scheme is one
 * fixed light scheme built from appPalette.
 */
package app.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext

/**
 * Built once at file level, and many on-roles share one palette entry: onSecondary, onBackground,
 * onSurfaceVariant, onError and inverseSurface all use onSurface.
 */
private val colors = appPalette.let { c ->
    lightColorScheme(
        primary = c.primary,
        onPrimary = c.onPrimary,
        primaryContainer = c.primaryContainer,
        onPrimaryContainer = c.onPrimary,
        inversePrimary = c.inversePrimary,
        secondary = c.secondary,
        onSecondary = c.onSurface,
        secondaryContainer = c.secondaryContainer,
        onSecondaryContainer = c.onSurface,
        background = c.background,
        onBackground = c.onSurface,
        surface = c.surface,
        onSurface = c.onSurface,
        surfaceVariant = c.surfaceVariant,
        onSurfaceVariant = c.onSurface,
        inverseSurface = c.onSurface,
        inverseOnSurface = c.onPrimary,
        error = c.error,
        onError = c.onSurface,
        outline = c.onPrimary,
        outlineVariant = c.surfaceVariant,
        scrim = c.scrim,
        surfaceBright = c.surface,
        surfaceContainer = c.surfaceVariant,
        surfaceContainerHigh = c.surface,
        surfaceContainerHighest = c.surfaceDim,
        surfaceContainerLow = c.background,
        surfaceContainerLowest = c.surfaceDim,
        surfaceDim = c.surfaceDim,
    )
}

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    val colorScheme = when {
        // Dynamic schemes need API 31 (S); on older devices this branch is skipped even when
        // dynamicColor is true.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        // Dark and light both yield the same light scheme, so darkTheme only changes the result on
        // the dynamic path.
        darkTheme -> {
            colors
        }

        else -> {
            colors
        }
    }
    // These locals wrap MaterialTheme, so content sees them alongside the Material theme.
    CompositionLocalProvider(
        LocalColorTokens provides ColorTokens(),
        LocalSizes provides Sizes(),
        LocalAppColors provides appPalette,
        LocalTypography provides appTypography,
        LocalShapes provides appShapes,
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = materialTypography,
            content = content
        )
    }
}
