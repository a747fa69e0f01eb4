/*
 * Shows a full-screen permission prompt whose dismissal and wording follow the permission's
 * status. While config.appPermission reports granted, every dismissal path is shut: the Dialog's
 * back-press and outside-tap dismissal, the scrim tap, and the close button, which is not drawn at
 * all. Inside, a gradient card stacks an optional icon, the title, a rationale and an action
 * button. state.showSettings() picks the rationale text, the button label and the click path,
 * which is either state.onClick() or onPermanentlyDenied. An optional iconOutside decoration is
 * drawn over the card's top edge.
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.valrevik.responsiveWidth
import app.theme.AppTheme
import uimodel.PermissionConfig
import app.welbevio.model.PermissionState
import ui.controls.AccentButton

/**
 * A dialog composable that prompts the user for permission.
 *
 * This dialog displays information about the permission request, including a title, icon,
 * and explanation text. It also provides a button for the user to grant the permission.
 *
 * @param config The [PermissionConfig] for this dialog, containing the permission details and
 *   UI elements.
 * @param state The [PermissionState] used to request the permission.
 * @param onPermanentlyDenied A lambda that is called when the user has permanently denied
 *   the permission and is trying to grant it again.
 * @param onDismissRequest A lambda that is called when the user dismisses the dialog while the
 *   permission is not granted.
 */
@Composable
internal fun PermissionDialog(
    config: PermissionConfig,
    state: PermissionState,
    onPermanentlyDenied: () -> Unit,
    onDismissRequest: () -> Unit = {}
) {
    // usePlatformDefaultWidth = false and decorFitsSystemWindows = false let the content cover the
    // whole window edge to edge. The systemBarsPadding further in keeps the card clear of the
    // status and navigation bars. isGranted() is called separately for the callback and for each
    // property.
    Dialog(
        onDismissRequest = {
            if (!config.appPermission.isGranted()) {
                // The grant is checked again inside the callback, so a dismiss event that arrives
                // once the permission is granted never reaches the caller.
                onDismissRequest()
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = !config.appPermission.isGranted(),
            dismissOnClickOutside = !config.appPermission.isGranted(),
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // The grant status is read once for this composition and shared by the scrim's enabled
        // flag and the close button's visibility below.
        val isGranted = config.appPermission.isGranted()
        // Full-screen scrim; tapping it dismisses the dialog unless the permission is granted
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.surface)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = !isGranted,
                    onClick = onDismissRequest
                ),
            contentAlignment = Alignment.Center
        ) {
            // This holder keeps screenPadding on the sides and bottom but none on top. TopCenter
            // alignment anchors the card, iconOutside and the close button to the same top edge,
            // so the offsets below are measured from one origin.
            Box(
                modifier = Modifier
                    .responsiveWidth()
                    .systemBarsPadding()
                    .padding(
                        start = AppTheme.dimens.screenPadding,
                        end = AppTheme.dimens.screenPadding,
                        bottom = AppTheme.dimens.screenPadding
                    ),
                contentAlignment = Alignment.TopCenter
            ) {
                // The 60dp top padding leaves a band above the card. iconOutside is placed 10dp
                // down, so it overlaps the card's top edge. The close button sits 70dp down, which
                // is 10dp inside the card.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 60.dp),
                    shape = RoundedCornerShape(24.dp)
                ) {
                    // A vertical gradient from primary to secondary fills the card. contentPadding
                    // is applied at the sides and medium spacing at the top and bottom.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        AppTheme.colors.primary,
                                        AppTheme.colors.secondary
                                    )
                                )
                            )
                            .padding(
                                start = AppTheme.dimens.contentPadding,
                                top = AppTheme.dimens.medium,
                                end = AppTheme.dimens.contentPadding,
                                bottom = AppTheme.dimens.medium
                            )
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // With an icon, a 48dp glyph is followed by a medium gap. With a null
                            // icon, a single large spacer is used instead, so the title still
                            // keeps space above it.
                            config.icon?.let { icon ->
                                Icon(
                                    imageVector = icon,
                                    contentDescription = null,
                                    modifier = Modifier.size(48.dp),
                                    tint = AppTheme.palette.iconTint
                                )
                                Spacer(modifier = Modifier.height(AppTheme.dimens.medium))
                            } ?: run {
                                Spacer(modifier = Modifier.height(AppTheme.dimens.large))
                            }
                            Text(
                                text = config.permissionTexts.title,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = AppTheme.dimens.medium),
                                color = AppTheme.colors.onSurface,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.titleMedium
                            )
                            Spacer(modifier = Modifier.height(AppTheme.dimens.titleSpacing))

                            // When showSettings() is true, the permanently-denied message is
                            // preferred. If the config leaves that message null, the usual
                            // rationale is shown instead.
                            val rationaleText = if (state.showSettings()) {
                                config.permissionTexts.permanentlyDeniedMessage
                                    ?: config.permissionTexts.rationaleMessage
                            } else {
                                config.permissionTexts.rationaleMessage
                            }
                            Text(
                                text = rationaleText,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = AppTheme.dimens.medium),
                                color = AppTheme.colors.onSurfaceVariant,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.bodyMedium.copy(letterSpacing = 0.5.sp)
                            )
                            Spacer(modifier = Modifier.height(AppTheme.dimens.small))

                            // The label switches on the same condition, but allowTextDenied is
                            // used directly with no fallback.
                            val buttonText = if (state.showSettings()) {
                                config.permissionTexts.allowTextDenied
                            } else {
                                config.permissionTexts.allowText
                            }
                            // The click handler calls showSettings() again at tap time instead of
                            // reusing the value chosen for the label. A true result hands off to
                            // onPermanentlyDenied; otherwise state.onClick() runs the request.
                            AccentButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(AppTheme.sizes.bigButtonHeight),
                                text = buttonText,
                                onClick = {
                                    if (state.showSettings()) {
                                        onPermanentlyDenied()
                                    } else {
                                        state.onClick()
                                    }
                                }
                            )
                            Spacer(modifier = Modifier.height(AppTheme.dimens.bottomSpacing))
                        }
                    }
                }
                // iconOutside receives this BoxScope and a modifier for an 80dp item at top
                // center, shifted 130dp right and 10dp down. The item therefore spans 10dp to 90dp
                // from the top and overlaps the card, which begins at 60dp. When iconOutside is
                // null, nothing is drawn.
                config.iconOutside?.invoke(
                    this,
                    Modifier
                        .size(80.dp)
                        .align(Alignment.TopCenter)
                        .offset(x = 130.dp, y = 10.dp)
                )
                // The close button appears only while the permission is missing, in line with the
                // disabled scrim and dialog dismissal once it is granted. Its click calls
                // onDismissRequest directly, without the Dialog callback's grant check.
                if (!isGranted) {
                    IconButton(
                        onClick = onDismissRequest,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 70.dp, end = 10.dp)
                            .size(40.dp)
                    ) {
                        // denyText serves as the accessibility description of the close icon, so
                        // screen readers announce it as the deny action.
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = config.permissionTexts.denyText,
                            modifier = Modifier.size(24.dp),
                            tint = AppTheme.colors.onSurfaceVariant
                        )
                    }
                }
            }
        }
    }
}
