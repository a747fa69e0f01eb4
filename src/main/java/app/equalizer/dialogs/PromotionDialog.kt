/*
 * Shows a full-screen promotional dialog whose card sits at the bottom of the window, with a
 * gradient header, a logo with an optional badge, a title, a description and two buttons.
 * PromotionDialog only sets up the platform Dialog and passes every argument down. DialogContent
 * lays out the backdrop and the card, and CardContent draws the card's body. No state is kept: all
 * text comes from the caller, and the two callbacks are the only outputs. onDismiss is reached
 * from a back press, a tap on the backdrop, the close icon and the cancel button, while onDownload
 * is called only by the download button and does not close the dialog here.
 */
package app.equalizer.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ui.controls.AccentButton
import app.theme.AppTheme
import app.valrevik.responsiveWidth
import com.belvotro.equalizer.free.R

/**
 * Entry point for callers. subtitle has a default but sits before the two callbacks, so callers
 * that omit it must pass the callbacks by name. Passing null for subtitle hides the logo badge.
 */
@Composable
fun PromotionDialog(
    title: String,
    description: String,
    downloadText: String,
    cancelText: String,
    subtitle: String? = null,
    onDownload: () -> Unit,
    onDismiss: () -> Unit,
) {
    // usePlatformDefaultWidth = false and decorFitsSystemWindows = false let the content fill the
    // whole window, including the area behind the system bars. This is why DialogContent has to
    // add navigation-bar padding itself.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties =
            DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false,
            ),
        content = {
            DialogContent(
                onDismiss = onDismiss,
                title = title,
                description = description,
                subtitle = subtitle,
                downloadText = downloadText,
                onDownload = onDownload,
                cancelText = cancelText,
            )
        },
    )
}

@Composable
private fun DialogContent(
    onDismiss: () -> Unit,
    title: String,
    description: String,
    subtitle: String?,
    downloadText: String,
    onDownload: () -> Unit,
    cancelText: String,
) {
    // Full-window backdrop painted with the theme background. Its indication-free clickable turns
    // any tap outside the card into onDismiss. It needs its own MutableInteractionSource because
    // setting indication to null hides the ripple but still requires a source.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Inner column area that holds the card at the bottom centre. navigationBarsPadding keeps
        // the card above the navigation bar, which the dialog would otherwise draw under. The side
        // and bottom padding keep the card away from the screen edges.
        Box(
            modifier =
                Modifier
                    .responsiveWidth()
                    .navigationBarsPadding()
                    .padding(
                        start = AppTheme.dimens.spacingMedium,
                        end = AppTheme.dimens.spacingMedium,
                        bottom = AppTheme.dimens.spacingMedium,
                    ),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The card starts 40dp below the top of its area, and its 24dp rounded shape also
            // clips the gradient header drawn inside it.
            Card(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp)
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            // swallows clicks so they don't reach the dismissing background
                        },
                shape = RoundedCornerShape(24.dp),
            ) {
                CardContent(
                    onDismiss = onDismiss,
                    title = title,
                    description = description,
                    subtitle = subtitle,
                    downloadText = downloadText,
                    onDownload = onDownload,
                    cancelText = cancelText,
                )
            }
        }
    }
}

/**
 * Declared on ColumnScope because it is called from the Card's content lambda, which provides that
 * scope. All children are stacked in one Box, so later children draw over earlier ones.
 */
@Composable
private fun ColumnScope.CardContent(
    onDismiss: () -> Unit,
    title: String,
    description: String,
    subtitle: String?,
    downloadText: String,
    onDownload: () -> Unit,
    cancelText: String,
) {
    // Vertical gradient from primary to secondary that forms the card's background. It sizes to
    // the tallest of its two children, which in practice is the foreground content.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(AppTheme.colors.primary, AppTheme.colors.secondary))),
    ) {
        // Drawn first, so the wave image lies behind the foreground content. Crop scaling fills
        // the full width and trims any overflow instead of leaving gaps.
        Image(
            painter = painterResource(id = R.drawable.img_promotion_wave),
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 21.dp),
            contentScale = ContentScale.Crop,
        )
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.dimens.spacingSmall),
        ) {
            // The offset moves the close button 12dp right and 12dp up from the padded top-end
            // corner, into the padding area. offset changes only where it is drawn, not the layout
            // size. The icon's accessibility label reuses cancelText, so it reads the same as the
            // cancel button.
            IconButton(
                onClick = onDismiss,
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 12.dp, y = -12.dp)
                        .size(32.dp),
                content = {
                    Icon(Icons.Filled.Close, contentDescription = cancelText, tint = AppTheme.colors.onSurface)
                },
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(AppTheme.dimens.spacingLarge))
                Box(contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(id = R.drawable.img_promotion_logo),
                        contentDescription = null,
                        modifier = Modifier.size(92.dp),
                    )
                    if (subtitle != null) {
                        // Badge pinned to the logo's top-end corner and pushed 28dp right and 14dp
                        // up, so it overhangs the 92dp logo. Because offset does not affect
                        // measurement, the overhang does not enlarge the surrounding Box or move
                        // the title below it.
                        Box(
                            modifier =
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .offset(x = 28.dp, y = -14.dp)
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(Brush.verticalGradient(listOf(AppTheme.colors.accent, AppTheme.colors.accentLight)))
                                    .padding(
                                        horizontal = AppTheme.dimens.spacingExtraSmall,
                                        vertical = AppTheme.dimens.spacingTiny,
                                    ),
                        ) {
                            Text(
                                text = subtitle,
                                color = AppTheme.colors.onPrimary,
                                style = AppTheme.typography.body2.copy(letterSpacing = 0.1.em),
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(AppTheme.dimens.spacingNormal))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = title,
                    color = AppTheme.colors.onBackground,
                    style = AppTheme.typography.h5,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(AppTheme.dimens.spacingMedium))
                // Horizontal padding narrows the description relative to the title. The 0.5em
                // letter spacing widens it further, so long text wraps sooner than the base body1
                // style would.
                Text(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = AppTheme.dimens.spacingMedium),
                    text = description,
                    color = AppTheme.colors.onSurface,
                    style = AppTheme.typography.body1.copy(letterSpacing = 0.5.em),
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(AppTheme.dimens.spacingLarge))
                // spacedBy also inserts a gap before the trailing Spacer. The space under the
                // cancel button is therefore spacingMedium plus spacingExtraLarge, not
                // spacingExtraLarge alone.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
                ) {
                    // Only this button triggers onDownload. It uses the same accent colours as the
                    // subtitle badge, running from accent to accentDark.
                    AccentButton(
                        text = downloadText,
                        modifier = Modifier.fillMaxWidth().height(AppTheme.sizes.bigButtonHeight),
                        brush = Brush.linearGradient(listOf(AppTheme.colors.accent, AppTheme.colors.accentDark)),
                        contentColor = AppTheme.colors.onPrimary,
                        onClick = onDownload,
                    )
                    // Both buttons use bigButtonHeight, so they match in height whatever the label
                    // length.
                    TextButton(
                        colors = ButtonDefaults.textButtonColors(),
                        onClick = onDismiss,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(AppTheme.sizes.bigButtonHeight),
                        shape = RoundedCornerShape(12.dp),
                    ) {
                        ButtonDefaults.ButtonLabel(cancelText)
                    }
                    Spacer(modifier = Modifier.height(AppTheme.dimens.spacingExtraLarge))
                }
            }
        }
    }
}

/**
 * Declared as an extension on ButtonDefaults only to scope the name, since it uses nothing from
 * the receiver. Kotlin's uppercase() uses invariant-locale rules, so the label looks the same
 * under any device locale. The fixed 16sp size and SemiBold weight override body1's own values.
 */
@Composable
private fun ButtonDefaults.ButtonLabel(text: String) {
    Text(
        text = text.uppercase(),
        color = AppTheme.colors.onBackground,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.body1.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
    )
}
