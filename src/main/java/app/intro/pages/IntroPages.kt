/*
 * Describes each intro page by its title and description string resources, and lists three pages
 * in display order.
 */
package app.intro.pages

import androidx.annotation.StringRes
import com.belvotro.equalizer.free.R

/**
 * It holds resource ids, not text, so callers resolve the strings.
 */
data class IntroPage(@StringRes val title: Int, @StringRes val description: Int)

/** The intro's pages, in order. */
val introPages: List<IntroPage> = listOf(
    IntroPage(R.string.intro_page_1_title, R.string.intro_page_1_description),
    IntroPage(R.string.intro_page_2_title, R.string.intro_page_2_description),
    IntroPage(R.string.intro_page_3_title, R.string.intro_page_3_description),
)
