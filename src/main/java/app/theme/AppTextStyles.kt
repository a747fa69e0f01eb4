/*
 * Defines the app's text-style scale as one immutable data class whose constructor defaults hold
 * every style, all in the font family from Fonts. Thirteen base styles run from heading1 at 32sp
 * with 40sp line height down to overline at 10sp with 14sp. The fifteen trailing properties are
 * aliases whose defaults point at those base styles, so callers asking by Material role or screen
 * name get the same TextStyle instance.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.fonts.Fonts

/**
 * Because alias defaults read earlier parameters, AppTextStyles(heading5 = x) makes h5 and title
 * equal x as well, but copy(heading5 = x) keeps the old h5 and title, since copy passes the
 * current alias values. Styles that share a size still differ: body1 and subtitle2 are both 16sp
 * over 24sp, but body1 is Medium and subtitle2 Normal. For caption, letterSpacing 0.5em at 12sp
 * works out to 6sp of extra tracking per character.
 */
data class AppTextStyles(

    val heading1: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 32.sp,
        lineHeight = 40.sp
    ),

    val heading2: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 28.sp,
        lineHeight = 36.sp
    ),

    val heading3: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 24.sp,
        lineHeight = 32.sp
    ),

    val heading4: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 22.sp,
        lineHeight = 28.sp
    ),

    val heading5: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 26.sp
    ),

    val subtitle1: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        lineHeight = 26.sp
    ),

    val subtitle2: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp
    ),

    val body1: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        lineHeight = 24.sp
    ),

    val body2: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
        lineHeight = 20.sp
    ),

    val body3: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp,
        lineHeight = 18.sp
    ),

    val button: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp
    ),

    val caption: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp,
        letterSpacing = 0.5.em,
        lineHeight = 16.sp
    ),

    val overline: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 10.sp,
        letterSpacing = 0.5.em,
        lineHeight = 14.sp
    ),
    // Material and screen names, each pointing at one of the styles above
    val h5: TextStyle = heading5,
    val subtitle: TextStyle = subtitle1,
    val title: TextStyle = heading5,
    val body: TextStyle = body2,
    val label: TextStyle = caption,
    val headlineMedium: TextStyle = heading2,
    val headlineSmall: TextStyle = heading3,
    val titleLarge: TextStyle = heading4,
    val titleMedium: TextStyle = subtitle1,
    val titleSmall: TextStyle = subtitle2,
    val bodyLarge: TextStyle = body1,
    val bodyMedium: TextStyle = body2,
    val bodySmall: TextStyle = body3,
    val labelMedium: TextStyle = body3,
    val labelSmall: TextStyle = overline,
)
