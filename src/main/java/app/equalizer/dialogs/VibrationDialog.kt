/*
 * Shows a bottom-anchored dialog where the user picks a VibrationSettings level on a slider and
 * then confirms it. VibrationDialog wraps the platform Dialog and delegates all drawing to
 * VibrationDialogContent. That content keeps the slider position as a float in local state, and
 * maps it to an enum entry by rounding and clamping the ordinal. The live mapping is reported
 * through onLevelChange while the slider moves, and the same mapping goes to onSave when the
 * button is pressed; tapping the scrim, pressing back or tapping outside calls onDismiss.
 */
package app.equalizer.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.equalizer.slider.SliderHorizontal
import app.theme.AppTheme
import app.valrevik.responsiveWidth
import app.valrevik.rememberDialogIcon
import com.belvotro.equalizer.free.R
import kotlin.math.roundToInt
import uimodel.VibrationSettings
import ui.controls.AccentButton

/**
 * Public entry point; level only seeds the initial slider position, and onLevelChange defaults to
 * a no-op so callers can ignore live updates and only handle onSave.
 */
@Composable
fun VibrationDialog(
    level: VibrationSettings = VibrationSettings.MEDIUM,
    onSave: (VibrationSettings) -> Unit,
    onDismiss: () -> Unit,
    onLevelChange: (VibrationSettings) -> Unit = {},
) {
    // The platform default width and window decor fitting are turned off so the content can fill
    // the whole window and draw its own scrim and insets.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        VibrationDialogContent(
            level = level,
            onSave = onSave,
            onDismiss = onDismiss,
            onLevelChange = onLevelChange,
        )
    }
}

/**
 * Renders the scrim, the card with title, slider, level labels and save button, and the floating
 * phone icon that overlaps the card's top edge.
 */
@Composable
private fun VibrationDialogContent(
    level: VibrationSettings = VibrationSettings.MEDIUM,
    onSave: (VibrationSettings) -> Unit,
    onDismiss: () -> Unit,
    onLevelChange: (VibrationSettings) -> Unit = {},
) {
    // Remembered without a key, so the slider position comes from level only on first composition;
    // a later change to level from the caller does not move the slider.
    var levelValue by remember {
        mutableFloatStateOf(level.ordinal.toFloat())
    }
    // Read once here because the title, the label row and the save button all use the same
    // horizontal inset.
    val dialogPadding = AppTheme.dimens.dialogPadding

    // Full-screen scrim whose click has no ripple and dismisses; the content is aligned to the
    // bottom so the card sits above the navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.dialogScrim)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss,
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Holds the card and the icon in one Box so the icon can be positioned against the card's
        // top area; responsiveWidth limits the width, and the navigation bar padding keeps the
        // card clear of the system bar.
        Box(
            modifier = Modifier
                .responsiveWidth()
                .navigationBarsPadding()
                .padding(
                    start = AppTheme.dimens.paddingMedium,
                    end = AppTheme.dimens.paddingMedium,
                    bottom = AppTheme.dimens.paddingMedium,
                ),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The 60dp top padding leaves room for the 92dp icon drawn at the top of the parent
            // Box, so the icon overhangs 32dp into the card.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 60.dp)
                    // consumes clicks so they don't reach the dismissing background
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {},
                    ),
                shape = RoundedCornerShape(24.dp),
            ) {
                // The gradient runs top to bottom behind all of the card's content, and only the
                // vertical padding is set here because each child sets its own horizontal inset.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                listOf(AppTheme.colors.gradientStart, AppTheme.colors.gradientEnd)
                            )
                        )
                        .padding(top = AppTheme.dimens.paddingLarge, bottom = AppTheme.dimens.paddingMedium)
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(R.string.vibration_dialog_title),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dialogPadding),
                            color = AppTheme.colors.textPrimary,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.title,
                        )

                        Spacer(Modifier.height(AppTheme.dimens.spacingMedium))

                        // The value range spans ordinals 0 to entries.size - 1, so each enum entry
                        // corresponds to one whole-number slider position.
                        SliderHorizontal(
                            value = levelValue,
                            onValueChange = { value ->
                                if (levelValue != value) {
                                    // emit mapped level
                                    val values = VibrationSettings.entries
                                    // Rounds the float to the nearest ordinal and clamps it into
                                    // the entries range, e.g. 1.6 rounds to 2 and picks
                                    // entries[2], while any value outside the range is clamped to
                                    // the first or last entry. The guard compares raw floats, so
                                    // one drag can report the same level several times.
                                    onLevelChange(values[value.roundToInt().coerceIn(0, values.size - 1)])
                                }
                                levelValue = value
                            },
                            modifier = Modifier.padding(horizontal = AppTheme.dimens.paddingMedium),
                            valueRange = 0f..(VibrationSettings.entries.size - 1).toFloat(),
                            steps = 1,
                            true,
                        )

                        Spacer(Modifier.height(AppTheme.dimens.spacingSmall))

                        // The label row is inset by the slider's paddingMedium plus dialogPadding,
                        // and its three labels are pinned to start, center and end under the
                        // slider.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dialogPadding + AppTheme.dimens.paddingMedium)
                        ) {
                            // Each label is highlighted with textPrimary only when the rounded
                            // slider value equals that entry's ordinal; the other labels use
                            // textSecondary.
                            Text(
                                text = stringResource(VibrationSettings.OFF.stringRes),
                                modifier = Modifier.align(Alignment.CenterStart),
                                color = if (levelValue.roundToInt() == VibrationSettings.OFF.ordinal) {
                                    AppTheme.colors.textPrimary
                                } else {
                                    AppTheme.colors.textSecondary
                                },
                                textAlign = TextAlign.Start,
                                style = AppTheme.typography.label.copy(fontWeight = FontWeight.Bold),
                            )
                            Text(
                                text = stringResource(VibrationSettings.MEDIUM.stringRes),
                                modifier = Modifier.align(Alignment.Center),
                                color = if (levelValue.roundToInt() == VibrationSettings.MEDIUM.ordinal) {
                                    AppTheme.colors.textPrimary
                                } else {
                                    AppTheme.colors.textSecondary
                                },
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.label.copy(fontWeight = FontWeight.Bold),
                            )
                            Text(
                                text = stringResource(VibrationSettings.HARD.stringRes),
                                modifier = Modifier.align(Alignment.CenterEnd),
                                color = if (levelValue.roundToInt() == VibrationSettings.HARD.ordinal) {
                                    AppTheme.colors.textPrimary
                                } else {
                                    AppTheme.colors.textSecondary
                                },
                                textAlign = TextAlign.End,
                                style = AppTheme.typography.label.copy(fontWeight = FontWeight.Bold),
                            )
                        }

                        Spacer(Modifier.height(AppTheme.dimens.spacingMedium))

                        // Save uses the same round-and-clamp mapping as the live callback, so the
                        // saved level matches the highlighted label. It only calls onSave and does
                        // not call onDismiss, so closing the dialog afterwards is left to the
                        // caller.
                        AccentButton(
                            text = stringResource(R.string.vibration_dialog_save),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(AppTheme.sizes.bigButtonHeight)
                                .padding(horizontal = dialogPadding),
                            onClick = {
                                val values = VibrationSettings.entries
                                onSave(values[levelValue.roundToInt().coerceIn(0, values.size - 1)])
                            },
                        )

                        Spacer(Modifier.height(AppTheme.dimens.paddingLarge))
                    }
                }
            }

            // Drawn after the Card inside the same Box, so the icon is painted on top of the card.
            // It is top-centered and then shifted 118dp right, which places it toward the card's
            // right side and not over the title.
            with(painterResource(R.drawable.ic_vibration_phone).rememberDialogIcon()) {
                Content(
                    Modifier
                        .size(92.dp)
                        .align(Alignment.TopCenter)
                        .offset(x = 118.dp, y = 0.dp)
                )
            }
        }
    }
}
