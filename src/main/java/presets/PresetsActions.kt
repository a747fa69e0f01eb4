/*
 * PresetsScreen calls these from its buttons, dialogs and drag gesture; empty() supplies a set
 * that does nothing.
 */
package presets

import com.elrorel.equalizer.domain.model.Preset

/** What the presets screen asks of its view model. */
interface PresetsActions {
    fun onNavigateBack()
    fun onRenameRequested(preset: Preset)
    fun onSavePresetName(newName: String)
    fun dismissDialogs()
    /**
     * Called for each swap during a drag, with the lazy-list indices of the dragged row and the
     * row it passed.
     */
    fun onPresetMove(fromIndex: Int, toIndex: Int)
    /**
     * Called once when a drag that picked up a row ends or is cancelled.
     */
    fun onPresetMoveFinished()
    fun onDeleteRequested(preset: Preset)
    fun onConfirmDelete()
    /**
     * PresetsScreen passes true from the toast's Undo action and false when the delete dialog is
     * declined.
     */
    fun onUndo(sendAnalytics: Boolean = false)

    companion object {
        /** Actions that do nothing, for previews. */
        fun empty() = object : PresetsActions {
            override fun onNavigateBack() {}
            override fun onRenameRequested(preset: Preset) {}
            override fun onSavePresetName(newName: String) {}
            override fun dismissDialogs() {}
            override fun onPresetMove(fromIndex: Int, toIndex: Int) {}
            override fun onPresetMoveFinished() {}
            override fun onDeleteRequested(preset: Preset) {}
            override fun onConfirmDelete() {}
            override fun onUndo(sendAnalytics: Boolean) {}
        }
    }
}
