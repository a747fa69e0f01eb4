/*
 * Manages a list of equalizer presets. It loads them on creation, reorders them in state while
 * dragging and saves them all once a move finishes, and drives the rename and delete dialogs.
 * Every state change goes through updateStateWithDefault on a PresetsUiState, while navigation,
 * toasts and analytics leave as effects. Rename and delete read their target preset from the
 * current state, so onRenameRequested or onDeleteRequested must set it first.
 */
package presets

import com.elrorel.equalizer.domain.model.Preset
import equalizer.DeletePresetUseCase
import equalizer.GetPresetsUseCase
import equalizer.SavePresetUseCase
import app.valrevik.AnalyticsEvent
import app.valrevik.getOrNull
import logging.Logger
import flow.base.DefaultStateViewModel
import ui.toast.ToastMessage
import flow.base.ViewState

class PresetsViewModel(
    override val logger: Logger,
    private val getPresetsUseCase: GetPresetsUseCase,
    private val savePresetUseCase: SavePresetUseCase,
    private val deletePresetUseCase: DeletePresetUseCase
) : DefaultStateViewModel<PresetsUiState, PresetEffect>(logger, PresetsUiState.initialState()), PresetsActions {

    init {
        // The list loads once at construction, with no user action needed.
        fetchPresets()
    }

    private fun PresetsUiState.hideDeleteDialog() = copy(
        isDeleteDialogVisible = false,
        deletePreset = null
    )

    private fun PresetsUiState.hideRenameDialog() = copy(
        isRenameDialogVisible = false,
        renamePreset = null
    )

    /**
     * Moves the preset at fromIndex to toIndex and renumbers every position to match list order.
     * For [A, B, C], moving 0 to 2 gives [B, C, A] at positions 0, 1, 2. Note the argument order:
     * target first, source second.
     */
    private fun PresetsUiState.movePresetInState(toIndex: Int, fromIndex: Int): PresetsUiState {
        val mutableList = presets.toMutableList().apply {
            // removeAt returns the removed preset, so toIndex counts within the list already
            // shortened by one. Moving 0 to 2 in [A, B, C] leaves [B, C], and add at 2 appends A.
            add(toIndex, removeAt(fromIndex))
        }
        return copy(presets = mutableList.mapIndexed { index, preset -> preset.copy(position = index) })
    }

    private fun PresetsUiState.showDeleteDialog(preset: Preset) = copy(
        isDeleteDialogVisible = true,
        deletePreset = preset
    )

    private fun PresetsUiState.showRenameDialog(preset: Preset) = copy(
        isRenameDialogVisible = true,
        renamePreset = preset
    )

    override fun onSavePresetName(newName: String) {
        launch {
            // Nothing is saved when the state is not a Success or no preset is pending rename.
            val state = (this.state.value as? ViewState.Success<PresetsUiState>)?.value ?: return@launch
            val preset = state.renamePreset ?: return@launch
            savePresetUseCase(SavePresetUseCase.SavePresetRequest(preset.copy(name = newName), false))
            // fetchPresets starts its own coroutine, so the reload may finish after the dialog has
            // closed.
            fetchPresets()
            dismissDialogs()
            sendEffect(PresetEffect.Analytics(AnalyticsEvent.EDIT_PRESET))
        }
    }

    override fun onRenameRequested(preset: Preset) {
        updateStateWithDefault { it.showRenameDialog(preset) }
    }

    override fun onNavigateBack() {
        sendEffect(PresetEffect.NavigateBack)
    }

    /**
     * Only the rename dialog is hidden here; onUndo closes the delete dialog.
     */
    override fun dismissDialogs() {
        updateStateWithDefault { it.hideRenameDialog() }
    }

    private fun fetchPresets() {
        launch {
            // Presets with the Int.MIN_VALUE id are not shown in the list
            val presets = getPresetsUseCase()
                .filter { it.id != Int.MIN_VALUE.toLong() }
            updateStateWithDefault { it.copy(presets = presets) }
        }
    }

    override fun onPresetMove(
        fromIndex: Int,
        toIndex: Int
    ) {
        // Each drag step changes only in-memory state; nothing is saved until
        // onPresetMoveFinished.
        updateStateWithDefault { it.movePresetInState(toIndex, fromIndex) }
    }

    override fun onPresetMoveFinished() {
        launch {
            val currentPresets = getOrNull(state)?.presets ?: return@launch
            // Every preset is saved with its renumbered position, not just the ones that moved.
            currentPresets.forEach {
                savePresetUseCase(SavePresetUseCase.SavePresetRequest(it, false))
            }
        }
    }

    override fun onDeleteRequested(preset: Preset) {
        updateStateWithDefault { it.showDeleteDialog(preset) }
    }

    override fun onConfirmDelete() {
        launch {
            val presetToDelete = getOrNull(state)?.deletePreset ?: return@launch
            // The index is read before deletion, so it is the preset's place in the shown list. A
            // preset missing from the list gives -1 from indexOf; 0 appears only when the state is
            // not a Success.
            val index = getOrNull(state)?.presets?.indexOf(presetToDelete) ?: 0
            deletePresetUseCase(presetToDelete.id)
            fetchPresets()
            // Used here to close the delete dialog and clear deletePreset.
            onUndo()
            sendEffect(PresetEffect.Analytics(AnalyticsEvent.DELETED_PRESET))
            sendEffect(
                PresetEffect.ShowToast(
                    ToastMessage.PresetDelete(index) {
                        // The toast action saves the captured preset object again, then reloads
                        // the list.
                        launch {
                            savePresetUseCase(SavePresetUseCase.SavePresetRequest(presetToDelete, false))
                            fetchPresets()
                        }
                    }
                )
            )
        }
    }

    override fun onUndo(sendAnalytics: Boolean) {
        updateStateWithDefault { it.hideDeleteDialog() }
        if (sendAnalytics) {
            sendEffect(PresetEffect.Analytics(AnalyticsEvent.UNDO_CLICK))
        }
    }
}
