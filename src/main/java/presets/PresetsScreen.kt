/*
 * Draws the presets screen and connects it to PresetsActions and a PresetEffect flow.
 * PresetsScreen handles one-shot effects as navigation, analytics and a local toast state.
 * PresetsContentEntry lays out the header, the list, and the dialogs that the view model opens
 * through PresetsUiState. PresetsList owns the drag state: it reports each swap with onPresetMove
 * when the dragged row's centre crosses a neighbour, then calls onPresetMoveFinished once at the
 * end. Its offset correction assumes the view model has reordered the list by the next layout, so
 * the row stays under the finger.
 */
package presets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.equalizer.dialogs.ActionDialog
import app.equalizer.dialogs.InputDialog
import app.theme.AppTheme
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import app.valrevik.CollectedEffect
import app.valrevik.ValreVik
import app.welbevio.ResolvedState
import com.belvotro.equalizer.free.R
import com.elrorel.equalizer.domain.model.getDisplayName
import flow.base.ViewState
import kotlinx.coroutines.flow.Flow
import ui.toast.ToastView
import uimodel.Toast
import uimodel.ToastState

/**
 * The presets screen: the list with rename, delete (with an Undo toast) and drag to reorder.
 */
@Composable
fun PresetsScreen(
    state: ViewState<PresetsUiState>,
    events: Flow<PresetEffect>,
    viewModel: PresetsActions,
    onNavAction: (NavComponent) -> Unit,
) {
    // Lives only in this composition. Each ShowToast replaces it, so a newer toast hides an older
    // one, and dismissing resets it to the default state.
    var toastState by remember { mutableStateOf(ToastState()) }
    // Turns each emitted effect into a navigation call, an analytics log or a new toast state.
    CollectedEffect(events) { effect ->
        when (effect) {
            // Going back is left to the caller's navigation handler rather than done here.
            PresetEffect.NavigateBack -> onNavAction(NavTarget.Back)
            is PresetEffect.Analytics -> ValreVik.logEvent(effect.event.eventValue)
            // Undo also reports the click (UNDO_CLICK) besides bringing the preset back.
            is PresetEffect.ShowToast -> toastState = ToastState(
                visible = true,
                toast = effect.message.let { message ->
                    Toast(
                        messageRes = message.messageRes,
                        iconRes = message.iconRes,
                        duration = message.duration,
                        action = { message.action?.invoke(); viewModel.onUndo(true) },
                    )
                },
            )
        }
    }
    // ToastView comes after the content inside the Box, so it draws on top of the list.
    Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.surface)) {
        // Content is drawn only through ResolvedState's lambda, which hands over the unwrapped
        // PresetsUiState; the list's scroll state is remembered inside that lambda.
        ResolvedState(uiState = state) { uiState ->
            PresetsContentEntry(uiState = uiState, actions = viewModel, rowScrollState = rememberLazyListState())
        }
        // Dismissing clears the toast by resetting to a default ToastState; the toast sits at the
        // top, below the status bar.
        ToastView(
            toastState = toastState,
            onDismiss = { toastState = ToastState() },
            modifier = Modifier.align(Alignment.TopCenter).statusBarsPadding(),
        )
    }
}

/**
 * The header with back, the list, and the rename and delete dialogs of [uiState].
 */
@Composable
fun PresetsContentEntry(
    uiState: PresetsUiState,
    actions: PresetsActions,
    rowScrollState: LazyListState,
) {
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        Row(modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Back is only reported to the actions; this screen navigates only when a NavigateBack
            // effect arrives.
            IconButton(onClick = actions::onNavigateBack) { PresetsScreenComposables.backButtonLambda() }
            Text(
                text = stringResource(R.string.presets_screen_title),
                style = AppTheme.typography.titleLarge,
                color = AppTheme.colors.onSurface,
            )
        }
        // The list fills the rest of the column below the header.
        PresetsList(uiState, actions, rowScrollState)
    }
    // Copied to a local val so the null check below can smart-cast it to a non-null Preset.
    val renamePreset = uiState.renamePreset
    // The dialog needs both the visibility flag and a preset; a flag without a preset shows
    // nothing.
    if (uiState.isRenameDialogVisible && renamePreset != null) {
        // The dialog is prefilled with the preset's current display name. Confirming passes only
        // the edited text, so the view model must keep renamePreset to know which preset the new
        // name belongs to.
        InputDialog(
            title = stringResource(R.string.presets_rename_title),
            text = renamePreset.getDisplayName(LocalContext.current),
            hint = stringResource(R.string.save_preset_input_placeholder),
            onConfirm = actions::onSavePresetName,
            onDismiss = actions::dismissDialogs,
        )
    }
    // Same local copy and smart cast as for renamePreset.
    val deletePreset = uiState.deletePreset
    if (uiState.isDeleteDialogVisible && deletePreset != null) {
        // Declining goes through onUndo(false), the same path as the toast's Undo but without the
        // click analytics; agreeing calls onConfirmDelete.
        ActionDialog(
            title = stringResource(R.string.presets_delete_title),
            description = stringResource(R.string.presets_delete_description, deletePreset.getDisplayName(LocalContext.current)),
            onAgree = actions::onConfirmDelete,
            onDecline = { actions.onUndo(false) },
        )
    }
}

/**
 * A long press on a row picks it up; each neighbour it passes swaps places with it (onPresetMove)
 * and the drop persists the order (onPresetMoveFinished).
 */
@Composable
private fun PresetsList(uiState: PresetsUiState, actions: PresetsActions, listState: LazyListState) {
    // pointerInput(Unit) never restarts its gesture block, so the callbacks read the newest
    // actions through this state instead of the ones captured on first composition.
    val currentActions by rememberUpdatedState(actions)
    // The lazy-list index of the row being dragged, or null when nothing is picked up; it moves
    // with each swap.
    var draggedIndex by remember { mutableStateOf<Int?>(null) }
    // The number of pixels the dragged row is drawn away from its laid-out position; it grows on
    // every drag event and is corrected after each swap.
    var dragOffset by remember { mutableFloatStateOf(0f) }
    // Shared by drag end and drag cancel. A long press that hit no row leaves draggedIndex null,
    // so nothing is persisted; both fields are reset for the next gesture.
    val endDrag = {
        if (draggedIndex != null) currentActions.onPresetMoveFinished()
        draggedIndex = null
        dragOffset = 0f
    }
    // The gesture detector sits on the whole list rather than on each row, so one handler can
    // follow the dragged row across swaps.
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize().pointerInput(Unit) {
            // The press position is matched against each visible item's offset range in the list's
            // coordinates; a press in the spacing between rows hits nothing, and the drag is then
            // ignored.
            detectDragGesturesAfterLongPress(
                onDragStart = { start ->
                    draggedIndex = listState.layoutInfo.visibleItemsInfo
                        .firstOrNull { start.y.toInt() in it.offset until it.offset + it.size }?.index
                },
                onDrag = { change, amount ->
                    change.consume()
                    val from = draggedIndex ?: return@detectDragGesturesAfterLongPress
                    dragOffset += amount.y
                    val items = listState.layoutInfo.visibleItemsInfo
                    val dragged = items.firstOrNull { it.index == from } ?: return@detectDragGesturesAfterLongPress
                    val centre = (dragged.offset + dragged.size / 2 + dragOffset).toInt()
                    val target = items.firstOrNull { it.index != from && centre in it.offset until it.offset + it.size }
                    if (target != null) {
                        // The dragged row's centre, shifted by the drag so far, has entered
                        // another visible row, so the two rows swap. Example with 100 px rows and
                        // 8 px spacing: row 0 at offset 0, dragged down 60 px, has its centre at 0
                        // + 50 + 60 = 110, inside row 1's range 108..207, so onPresetMove(0, 1) is
                        // sent. If the dragged row has scrolled out of the visible items, no swap
                        // is checked.
                        currentActions.onPresetMove(from, target.index)
                        // Keeps the row under the finger once the list swaps: in the example the
                        // offset becomes 60 - (108 - 0) = -48, so the row now laid out at 108 is
                        // drawn at 60, where it already was.
                        dragOffset -= target.offset - dragged.offset
                        // Later swaps and the row highlight follow the row to its new index.
                        draggedIndex = target.index
                    }
                },
                onDragEnd = endDrag,
                onDragCancel = endDrag,
            )
        },
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
    ) {
        // Keying by preset id lets a row keep its composition state as it moves; ids must be
        // unique, because a repeated key makes LazyColumn fail.
        itemsIndexed(uiState.presets, key = { _, preset -> preset.id }) { index, preset ->
            val dragged = index == draggedIndex
            // The dragged row is drawn above its neighbours with zIndex and moved only by
            // graphicsLayer translation, so the list's layout does not change during the drag; the
            // card colour marks it.
            Row(
                modifier = Modifier
                    .zIndex(if (dragged) 1f else 0f)
                    .graphicsLayer { translationY = if (dragged) dragOffset else 0f }
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimens.paddingHorizontal)
                    .background(
                        if (dragged) AppTheme.colors.card else AppTheme.colors.surfaceContainer,
                        RoundedCornerShape(16.dp),
                    )
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // An iconRes of 0 is treated as no icon, so painterResource is never called with
                // it.
                if (preset.iconRes != 0) {
                    Image(painter = painterResource(preset.iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
                }
                // Weight 1 lets the name take the free width and pushes the buttons to the end of
                // the row.
                Text(
                    text = preset.getDisplayName(LocalContext.current),
                    modifier = Modifier.weight(1f),
                    style = AppTheme.typography.bodyLarge,
                    color = AppTheme.colors.onSurface,
                )
                // Default presets show their name from resources: only the user's own are renamed
                // or deleted.
                if (!preset.isDefault) {
                    // The rename dialog appears only once the view model sets
                    // isRenameDialogVisible and renamePreset for this preset.
                    IconButton(onClick = { actions.onRenameRequested(preset) }) {
                        Icon(Icons.Filled.Edit, stringResource(R.string.presets_rename), tint = AppTheme.colors.onSurface)
                    }
                    // Likewise, the delete dialog appears only once isDeleteDialogVisible and
                    // deletePreset are set.
                    IconButton(onClick = { actions.onDeleteRequested(preset) }) {
                        Icon(Icons.Filled.Delete, stringResource(R.string.presets_delete), tint = AppTheme.colors.onSurface)
                    }
                }
            }
        }
    }
}
