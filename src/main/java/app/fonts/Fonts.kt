/*
 * Builds font families from bundled regular and bold font files, and Fonts.fontFamily picks Noto
 * Sans.
 */
package app.fonts

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.belvotro.equalizer.free.R

/** The family every AppTextStyles style uses. */
object Fonts {
    /**
     * This is built once, on the first access to Fonts, and then shared.
     */
    val fontFamily: FontFamily = NotoSansFonts.notoSans()
}

object OutfitFonts {
    /**
     * Each call returns a new FontFamily that has only Normal and Bold faces.
     */
    fun outfit(): FontFamily = FontFamily(
        Font(R.font.outfit_regular, FontWeight.Normal),
        Font(R.font.outfit_bold, FontWeight.Bold),
    )
}

object NotoSansFonts {
    fun notoSans(): FontFamily = FontFamily(
        Font(R.font.noto_sans_regular, FontWeight.Normal),
        Font(R.font.noto_sans_bold, FontWeight.Bold),
    )
}

object UrbanistFonts {
    fun urbanist(): FontFamily = FontFamily(
        Font(R.font.urbanist_regular, FontWeight.Normal),
        Font(R.font.urbanist_bold, FontWeight.Bold),
    )
}
