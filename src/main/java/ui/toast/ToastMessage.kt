package ui.toast

import com.belvotro.equalizer.free.R
import uimodel.Toast
import uimodel.ToastDuration

sealed class ToastMessage(
    override val messageRes: Int,
    override val iconRes: Int,
    override val duration: ToastDuration,
    private val undoAction: () -> Unit
) : Toast(
    messageRes = messageRes,
    iconRes = iconRes,
    duration = duration,
    action = undoAction
) {
    /**
     * action (Undo) is part of data-class equality and compares by reference. Equal positions with
     * different lambdas are therefore not equal.
     */
    data class PresetDelete(
        val position: Int,
        override val action: () -> Unit
    ) : ToastMessage(
        messageRes = R.string.toast_preset_deleted,
        iconRes = R.drawable.ic_toast_warning,
        duration = ToastDuration.TOAST_DURATION_LONG,
        undoAction = action
    )
}
