/*
 * Defines the colour roles as a data class whose every default is read from one private AppColors
 * instance, so ColorTokens() gives the full default set and copy() can replace single roles. Many
 * roles share a palette entry: card, surfaceContainer, surfaceTop and idleStart all take gray600.
 * Editing that entry in AppColors moves all of them, while editing one default moves only that
 * role.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * A top-level private value built once for this file; every default parameter below reads it, so
 * all ColorTokens built with defaults share its colours.
 */
private val palette = AppColors()

/**
 * The colour roles the screens read through AppTheme.colors, each taken from the AppColors palette.
 */
data class ColorTokens(
    val primary: Color = palette.green700,
    val onPrimary: Color = palette.white,
    val primaryVariant: Color = palette.green600,
    val secondary: Color = palette.green800,
    val background: Color = palette.gray900,
    val onBackground: Color = palette.white,
    val surface: Color = palette.gray700,
    val onSurface: Color = palette.white,
    val surfaceVariant: Color = palette.gray400,
    val onSurfaceVariant: Color = palette.gray200,
    val surfaceContainer: Color = palette.gray600,
    val surfaceTop: Color = palette.gray600,
    val surfaceBottom: Color = palette.gray800,
    val outline: Color = palette.gray250,
    val error: Color = palette.red300,
    val scrim: Color = palette.scrim,
    val dialogScrim: Color = palette.midScrim,
    val accent: Color = palette.green600,
    val accentDark: Color = palette.green700,
    val accentLight: Color = palette.green400,
    val card: Color = palette.gray600,
    val cardGradientStart: Color = palette.gray600,
    val cardGradientEnd: Color = palette.gray800,
    val gradientStart: Color = palette.green400,
    val gradientEnd: Color = palette.mint,
    val icon: Color = palette.gray200,
    val idleStart: Color = palette.gray600,
    val idleEnd: Color = palette.gray700,
    val idleBorder: Color = palette.gray400,
    val selectedStart: Color = palette.green600,
    val selectedEnd: Color = palette.green700,
    val selectedBorderEnd: Color = palette.mint,
    val onSelected: Color = palette.gray900,
    val mutedText: Color = palette.gray250,
    val onPrimaryMuted: Color = palette.gray200,
    val primaryText: Color = palette.white,
    val secondaryText: Color = palette.gray200,
    val textPrimary: Color = palette.gray900,
    val textSecondary: Color = palette.gray300,
    val textTertiary: Color = palette.gray250,
    val scrollbarThumb: Color = palette.gray300,
)
