package app.equalizer.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.AppTheme
import app.valrevik.responsiveWidth
import com.belvotro.equalizer.free.R
import ui.controls.AccentButton

/**
 * Confirmation dialog. Back press, a tap outside the card and the cancel button all call
 * onDecline. Only the confirm button calls onAgree. Neither callback hides the dialog here, so the
 * caller must stop composing it.
 */
@Composable
fun ActionDialog(
    title: String,
    description: String,
    confirmText: String = stringResource(R.string.action_dialog_delete),
    cancelText: String = stringResource(R.string.action_dialog_cancel),
    brush: Brush = Brush.linearGradient(
        colors = listOf(
            AppTheme.colors.outline,
            AppTheme.colors.outline
        )
    ),
    color: Color = AppTheme.colors.surface,
    content: @Composable (BoxScope.(Modifier) -> Unit)? = null,
    onAgree: () -> Unit,
    onDecline: () -> Unit,
) {
    // usePlatformDefaultWidth = false lets the scrim span the full window width.
    // decorFitsSystemWindows = false lets it draw behind the system bars, so the card must add its
    // own insets.
    Dialog(
        onDismissRequest = onDecline,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // Full-screen scrim; tapping outside the card declines
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = AppTheme.colors.scrim
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDecline
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // safeDrawingPadding keeps the card clear of system bars, cutouts and the keyboard.
            // This box has no click handler, so a tap on its empty 60dp band above the card
            // reaches the scrim and declines.
            Box(
                modifier = Modifier
                    .responsiveWidth()
                    .safeDrawingPadding()
                    .padding(
                        start = AppTheme.spacing.edgePadding,
                        end = AppTheme.spacing.edgePadding,
                        bottom = AppTheme.spacing.edgePadding
                    ),
                contentAlignment = Alignment.TopCenter
            ) {
                // Consumes clicks so they don't reach the scrim
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 60.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {}
                        ),
                    shape = RoundedCornerShape(24.dp)
                ) {
                    // The gradient is applied before the padding, so it fills the card edge to
                    // edge while the content is inset.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        AppTheme.colors.surfaceTop,
                                        AppTheme.colors.surfaceBottom
                                    )
                                )
                            )
                            .padding(AppTheme.spacing.cardPadding)
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The top and bottom spacers pad inside the gradient, in addition to
                            // the card padding.
                            Spacer(modifier = Modifier.height(AppTheme.spacing.contentTop))
                            Text(
                                text = title,
                                modifier = Modifier.fillMaxWidth(),
                                color = AppTheme.colors.onSurface,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.title
                            )
                            Spacer(modifier = Modifier.height(AppTheme.spacing.titleGap))
                            Text(
                                text = description,
                                modifier = Modifier.fillMaxWidth()
                                    .padding(horizontal = AppTheme.spacing.edgePadding),
                                color = AppTheme.colors.onSurfaceVariant,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.body.copy(letterSpacing = 0.sp)
                            )
                            Spacer(modifier = Modifier.height(AppTheme.spacing.sectionGap))
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.buttonGap)
                            ) {
                                // The default brush lists the same outline colour twice, so the
                                // gradient paints a solid fill unless the caller passes other
                                // colours.
                                AccentButton(
                                    text = confirmText,
                                    modifier = Modifier.fillMaxWidth()
                                        .height(AppTheme.sizes.bigButtonHeight),
                                    brush = brush,
                                    color = color,
                                    onClick = onAgree
                                )
                                TextButton(
                                    onClick = onDecline,
                                    modifier = Modifier.fillMaxWidth()
                                        .height(AppTheme.sizes.bigButtonHeight),
                                    shape = RoundedCornerShape(12.dp)
                                ) {
                                    // Kotlin's uppercase() ignores the device locale, so the label
                                    // casing is the same in every language.
                                    Text(
                                        text = cancelText.uppercase(),
                                        color = AppTheme.colors.onSurface,
                                        textAlign = TextAlign.Center,
                                        style = AppTheme.typography.body.copy(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.SemiBold
                                        )
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(AppTheme.spacing.contentBottom))
                        }
                    }
                }
                // Drawn after the Card so it stacks above it. The caller must apply the passed
                // modifier, or the 92dp size, top alignment and 118dp shift to the right of centre
                // are lost.
                if (content != null) {
                    content(
                        Modifier
                            .size(92.dp)
                            .align(Alignment.TopCenter)
                            .offset(x = 118.dp, y = 0.dp)
                    )
                }
            }
        }
    }
}
