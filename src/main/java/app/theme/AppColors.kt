/*
 * Holds the app's color palette as named hex ARGB values and maps semantic roles, such as primary,
 * surface, error and the knob colors, onto those palette entries through default parameter values.
 * Because Kotlin defaults may read earlier parameters, passing a new green600 to the constructor
 * also changes primary, iconTint and accentColor unless those are passed too. Scrims are black
 * with only the alpha varying, from 0xE6 (about 90% opaque) down to 0x4D (about 30%).
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * copy() fills omitted parameters with the current property values rather than the defaults, so
 * copy(green600 = x) leaves primary, iconTint and accentColor on the old green.
 */
data class AppColors(

    // region palette
    // GREEN
    val green400: Color = Color(0xFFD6F0A1),
    val green600: Color = Color(0xFFB5F13E),
    val green700: Color = Color(0xFF35BB3F),
    val green800: Color = Color(0xFF017238),

    // BLUE
    val blue400: Color = Color(0xFF00C8FF),
    val blue800: Color = Color(0xFF1F2126),

    // MINT
    val mint: Color = Color(0xFFA8FFCE),

    // PURPLE
    val purple600: Color = Color(0xFF9648DF),
    val purple800: Color = Color(0xFF4E0C83),

    // RED
    val red300: Color = Color(0xFFFF9393),
    val red700: Color = Color(0xFFCD2424),

    // OTHER
    // Pure colors
    val white: Color = Color(0xFFFFFFFF),
    val black: Color = Color(0xFF000000),

    // Scrim
    val hardScrim: Color = Color(0xE6000000),
    val scrim: Color = Color(0xB2000000),
    val midScrim: Color = Color(0x80000000),
    val lightScrim: Color = Color(0x4D000000),


    // GRAY
    val gray100: Color = Color(0xFFF5F5F5),
    val gray200: Color = Color(0xFFBCBCBC),
    val gray250: Color = Color(0xFFA7A6A6),
    val gray300: Color = Color(0xFF606060),
    val gray400: Color = Color(0xFF404144),
    val gray500: Color = Color(0xFF232323),
    val gray600: Color = Color(0xFF212327),
    val gray700: Color = Color(0xFF1A1C20),
    val gray800: Color = Color(0xFF181818),
    val gray900: Color = Color(0xFF161617),

    // endregion

    // region roles (appPalette, LocalAppColors)
    val primary: Color = green600,
    val onPrimary: Color = gray900,
    val primaryContainer: Color = green700,
    val inversePrimary: Color = green800,
    val secondary: Color = blue400,
    val secondaryContainer: Color = gray400,
    val background: Color = gray900,
    val surface: Color = gray700,
    val onSurface: Color = white,
    val surfaceVariant: Color = gray600,
    val surfaceDim: Color = gray800,
    val error: Color = red700,
    val iconTint: Color = green600,

    // CircleKnob
    val accentColor: Color = green600,
    val disabledColor: Color = gray300,
    val trackColor: Color = gray400,
    val edgeColor: Color = green800,
    // endregion
)
