/*
 * Lists the main screen's tabs, each paired with its title string resource.
 */
package app.equalizer.tabs

import androidx.annotation.StringRes
import com.belvotro.equalizer.free.R

/** The main screen's tabs. */
enum class Tab(@StringRes val titleRes: Int) {
    EQUALIZER(R.string.main_screen_tab_equalizer),
    VOLUME(R.string.main_screen_tab_volume),
}
