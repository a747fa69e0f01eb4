/*
 * Groups composable content for the presets screen in an object: a public back-button lambda and a
 * private presets-list lambda. The back button is an icon with a localized description and a tint
 * taken from the theme. The list lambda builds a PresetsUiState from six hard-coded presets, each
 * copied from Preset.default() with its own id, names, icon and position, and renders it through
 * PresetsContentEntry. The two lambdas share no state, and neither depends on a call order.
 */
package presets

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import com.belvotro.equalizer.free.R
import com.elrorel.equalizer.domain.model.Preset

object PresetsScreenComposables {
    /**
     * Exposes the private renderBackButton as a value usable wherever a () -> Unit composable slot
     * is expected.
     */
    val backButtonLambda: @Composable () -> Unit = { renderBackButton() }

    /**
     * Wraps renderPresetsList so the fixed sample list can be supplied as a composable slot.
     */
    private val presetsListLambda: @Composable () -> Unit = { renderPresetsList() }

    @Composable
    private fun renderBackButton() {
        // The tint reads AppTheme.colors.onSurface during composition, so the icon follows the
        // active theme.
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = stringResource(R.string.back),
            tint = AppTheme.colors.onSurface,
        )
    }

    @Composable
    private fun renderPresetsList() {
        // Positions run 1 to 6 in list order, but ids do not: id 100 sits at position 4, between
        // ids 3 and 4.
        val uiState = PresetsUiState(
            presets =
                listOf(
                    Preset.default().copy(
                        id = 1,
                        name = "My Preset",
                        nameRes = R.string.preset_type_vocal_boost,
                        isDefault = true,
                        iconRes = R.drawable.ic_preset_type_vocal_boost,
                        position = 1,
                    ),
                    Preset.default().copy(
                        id = 2,
                        name = "Bass",
                        nameRes = R.string.preset_type_bass,
                        isDefault = false,
                        iconRes = R.drawable.ic_preset_type_bass,
                        position = 2,
                    ),
                    Preset.default().copy(
                        id = 3,
                        name = "Electronic",
                        nameRes = R.string.preset_type_electronic,
                        isDefault = false,
                        iconRes = R.drawable.ic_preset_type_electronic,
                        position = 3,
                    ),
                    Preset.default().copy(
                        id = 100,
                        name = "Vocal Boost",
                        nameRes = R.string.preset_type_vocal_boost,
                        isDefault = false,
                        iconRes = R.drawable.ic_preset_type_custom,
                        position = 4,
                    ),
                    Preset.default().copy(
                        id = 4,
                        name = "Rock",
                        nameRes = R.string.preset_type_rock,
                        isDefault = false,
                        iconRes = R.drawable.ic_preset_type_rock,
                        position = 5,
                    ),
                    Preset.default().copy(
                        id = 5,
                        name = "R&B",
                        nameRes = R.string.preset_type_rnb,
                        isDefault = false,
                        iconRes = R.drawable.ic_preset_type_rnb,
                        position = 6,
                    ),
                ),
            false,
            null,
            false,
            null,
        )

        // The scroll state is remembered, so it survives recomposition; callbacks come from
        // PresetsActions.empty().
        PresetsContentEntry(
            uiState = uiState,
            actions = PresetsActions.empty(),
            rowScrollState = rememberLazyListState(),
        )
    }
}
