package tips

import androidx.annotation.StringRes
import com.belvotro.equalizer.free.R

/** What a tip explains; TipsView shows the text. */
enum class TipType(@StringRes val stringRes: Int) {
    PRESETS(R.string.tip_presets),
    EQUALIZER(R.string.tip_equalizer),
    PRESET_SAVE(R.string.tip_preset_save),
}
