/*
 * Shows a modal, bottom-aligned dialog where the user types a short text of at most maxLength
 * characters and either saves it or dismisses the dialog. InputDialog owns the only state, the
 * current TextFieldValue and a FocusRequester. It passes both down to the stateless InputField,
 * which reports every edit back through onValueChange. InputDialog accepts or drops each edit, and
 * InputField only redraws the value it is given. Back press, a tap on the scrim and Cancel all
 * call onDismiss, and Save calls onConfirm with trimmed text. The composable holds no visibility
 * flag, so the dialog closes only when the caller stops composing it.
 */
package app.equalizer.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.AppTheme
import app.valrevik.responsiveWidth
import com.belvotro.equalizer.free.R
import kotlinx.coroutines.android.awaitFrame
import ui.controls.AccentButton

/**
 * Asks the user for a single text value and hands it back through onConfirm. The title, hint,
 * button labels and character limit are set by the caller, and the two button labels default to
 * string resources.
 */
@Composable
fun InputDialog(
    title: String,
    text: String = "",
    maxLength: Int = 30,
    hint: String = "",
    cancelText: String = stringResource(R.string.input_dialog_cancel),
    saveText: String = stringResource(R.string.input_dialog_save),
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The value is remembered without a key, so `text` is read only on first composition and later
    // changes to it are ignored. The selection starts collapsed at the end, so for "Rock" it is
    // TextRange(4) and typing appends after the last letter.
    var textFieldValue by remember {
        mutableStateOf(TextFieldValue(text, TextRange(text.length)))
    }
    // The same FocusRequester instance must survive recomposition, because InputField attaches it
    // to the field and the effect below requests focus on it.
    val focusRequester = remember { FocusRequester() }

    // With usePlatformDefaultWidth off, the content can fill the whole window, so the scrim Box
    // covers the screen. With decorFitsSystemWindows off, the inner padding modifiers handle the
    // navigation bar and keyboard insets.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // Wait one frame so the field is attached before requesting focus. The effect runs in the
        // dialog's own composition, which the field joins only once the dialog window exists.
        LaunchedEffect(focusRequester) {
            awaitFrame()
            // The key never changes, so focus is requested once each time the dialog enters
            // composition and not on recomposition.
            focusRequester.requestFocus()
        }
        // This full-screen layer is the tap-outside target, calling onDismiss with no ripple.
        // BottomCenter places the card at the bottom edge.
        Box(
            Modifier
                .fillMaxSize()
                .background(AppTheme.colors.scrim)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismiss
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The order of the modifiers matters: the inset paddings are applied before the outer
            // margin, so the card sits above both the navigation bar and an open keyboard.
            Box(
                modifier = Modifier
                    .responsiveWidth()
                    .navigationBarsPadding()
                    .imePadding()
                    .padding(AppTheme.dimens.medium)
                    // Swallows clicks so they don't reach the dismissing scrim
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
            ) {
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                    // Fills the card with a top-to-bottom gradient from the surface colour to the
                    // secondary colour.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        AppTheme.colors.surface,
                                        AppTheme.colors.secondary
                                    )
                                )
                            )
                            .padding(AppTheme.dimens.large),
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = title,
                                modifier = Modifier.fillMaxWidth(),
                                color = AppTheme.colors.onSurface,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.titleLarge.copy(fontWeight = FontWeight.Medium),
                            )

                            Spacer(Modifier.height(AppTheme.dimens.medium))

                            // The Clear button replaces the value with empty text and a cursor at
                            // 0, which goes through the same state as typing.
                            InputField(
                                value = textFieldValue,
                                onValueChange = { newValue ->
                                    if (newValue.text.length <= maxLength) {
                                        // An edit is taken whole or not at all, selection and
                                        // composition included. With maxLength 30 and 29
                                        // characters typed, pasting 5 more gives 34, so the edit
                                        // is dropped and the field keeps its 29 characters rather
                                        // than being cut to 30.
                                        textFieldValue = newValue
                                    }
                                },
                                hint = hint,
                                maxLength = maxLength,
                                onClear = {
                                    textFieldValue = TextFieldValue("", TextRange(0))

                                },
                                focusRequester = focusRequester,
                            )

                            Spacer(Modifier.height(AppTheme.dimens.medium))

                            // Both buttons use weight(1f), so they split the width equally after
                            // the small gap.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.small),
                            ) {
                                // Cancel calls the same onDismiss as the back press and the scrim
                                // tap, so the caller cannot tell the three apart.
                                TextButton(
                                    onClick = onDismiss,
                                    modifier = Modifier.weight(1f).height(52.dp),
                                    shape = RoundedCornerShape(12.dp),
                                ) {
                                    Text(
                                        text = cancelText.uppercase(),
                                        style = AppTheme.typography.bodyLarge.copy(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.SemiBold
                                        ),
                                        color = AppTheme.colors.onSurface,
                                        textAlign = TextAlign.Center
                                    )
                                }

                                // Enabling follows isNotBlank, so text made only of spaces, such
                                // as "   ", keeps Save disabled.
                                AccentButton(
                                    text = saveText,
                                    modifier = Modifier.weight(1f).height(52.dp),
                                    enabled = textFieldValue.text.isNotBlank(),
                                    onClick = {
                                        if (textFieldValue.text.isNotBlank()) {
                                            // Trimming happens only here, so the counter still
                                            // counts surrounding spaces: "  Bass " shows 7/30 but
                                            // confirms "Bass". Confirming does not close the
                                            // dialog by itself.
                                            onConfirm(textFieldValue.text.trim())
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the text field, hint, character counter and clear button inside a fixed 72dp rounded box.
 * It keeps no state and sends every edit and clear request back to its caller.
 */
@Composable
private fun InputField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    hint: String,
    maxLength: Int,
    onClear: () -> Unit,
    focusRequester: FocusRequester,
) {
    Box(
        Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(
                color = AppTheme.colors.surface,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(
                start = AppTheme.dimens.medium,
                top = AppTheme.dimens.medium,
                end = AppTheme.dimens.extraSmall,
                bottom = AppTheme.dimens.medium
            ),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(40.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // singleLine is off and maxLines is 2, so a long entry wraps onto a second line inside
            // the 40dp row. The Done key comes from ImeAction.Done.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                textStyle = AppTheme.typography.bodyLarge.copy(
                    color = AppTheme.colors.onSurface,
                    letterSpacing = 0.5.sp
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { }),
                singleLine = false,
                maxLines = 2,
                cursorBrush = SolidColor(AppTheme.colors.primary),
                decorationBox = { innerTextField ->
                    Box {
                        // The hint shows only while the text is empty. It is drawn in the same Box
                        // before innerTextField, so the cursor is drawn over the hint.
                        if (value.text.isEmpty()) {
                            Text(
                                text = hint,
                                color = AppTheme.colors.onSurfaceVariant,
                                style = AppTheme.typography.bodyLarge.copy(letterSpacing = 0.5.sp),
                            )
                        }
                        innerTextField()
                    }
                }
            )

            Spacer(Modifier.width(AppTheme.dimens.small))

            // The counter shows the current length against the limit. For example, 12 characters
            // with maxLength 30 shows "12/30".
            Text(
                text = run {
                    buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = if (value.text.length >= maxLength) {
                                    AppTheme.colors.error
                                } else {
                                    Color(0xFFE7E0EC)
                                }
                            )
                        ) {
                            append(value.text.length.toString())
                        }
                        withStyle(SpanStyle(color = AppTheme.colors.outline)) {
                            // The slash and the limit always use the outline colour, so only the
                            // count part changes colour.
                            append("/$maxLength")
                        }
                    }
                },
                style = AppTheme.typography.bodyLarge.copy(fontSize = 15.sp),
            )

            // The 40dp Box keeps its size even when empty, so the text field's width does not
            // shift when the clear button appears or disappears.
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center
            ) {
                // The clear button is shown only when there is text to remove. It calls onClear,
                // which resets the value to empty with the cursor at 0.
                if (value.text.isNotEmpty()) {
                    IconButton(
                        onClick = onClear,
                        modifier = Modifier.size(40.dp)
                    ) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            }
        }
    }
}
