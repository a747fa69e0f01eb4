package presets

import com.elrorel.equalizer.domain.model.Preset

/** The presets list and which dialog is open for which preset. */
data class PresetsUiState(
    val presets: List<Preset>,
    val isDeleteDialogVisible: Boolean,
    val deletePreset: Preset?,
    val isRenameDialogVisible: Boolean,
    val renamePreset: Preset?,
) {
    companion object {
        fun initialState() = PresetsUiState(emptyList(), false, null, false, null)
    }
}
