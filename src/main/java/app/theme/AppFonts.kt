/*
 * Bundles the font families, with accent and body defaulting to whatever outfit and notoSans hold.
 */
package app.theme

import androidx.compose.ui.text.font.FontFamily
import app.fonts.NotoSansFonts
import app.fonts.OutfitFonts
import app.fonts.UrbanistFonts

data class AppFonts(
    val outfit: FontFamily = OutfitFonts.outfit(),
    val notoSans: FontFamily = NotoSansFonts.notoSans(),
    val urbanist: FontFamily = UrbanistFonts.urbanist(),
    val accent: FontFamily = outfit,
    val body: FontFamily = notoSans,
)
