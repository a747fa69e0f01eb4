/*
 * Renders the content of a side drawer and turns its one-shot events into drawer callbacks,
 * navigation targets or ValreVik calls. DrawerScreen collects the event flow. Once drawerUiState
 * reaches its success case, it passes DrawerUiState and DrawerActions to DrawerContent.
 * DrawerContent stacks a scrollable list of DrawerMenuItem rows above a FreeTrialButton, which
 * shows only while the state is not purchased. Apart from the scroll position, these composables
 * keep no state of their own: what they show comes from DrawerUiState, and every tap is passed on
 * to a DrawerActions method or an onToggle callback.
 */
package drawer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvotro.equalizer.free.R
import ui.controls.FancySwitch
import app.ui.drawer.DrawerCallbacks
import app.drawer.DrawerActions
import app.drawer.DrawerEvent
import app.drawer.DrawerUiState
import kotlinx.coroutines.flow.Flow
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import media.PlayerApp
import app.welbevio.ResolvedState
import app.theme.AppTheme
import app.valrevik.CollectedEffect
import app.valrevik.ValreVik
import app.valrevik.rtlAutoMirror
import app.valrevik.verticalScrollBar
import flow.base.ViewState

/**
 * The effect collector is composed on every pass, whatever drawerUiState holds. Only the drawer
 * body depends on the success branch, so events are handled independently of how the state
 * resolves.
 */
@Composable
public fun DrawerScreen(
    drawerCallbacks: DrawerCallbacks,
    drawerUiState: ViewState<DrawerUiState>,
    drawerUiEffect: Flow<DrawerEvent>,
    drawerUiAction: DrawerActions,
    onNavAction: ((NavTarget) -> Unit)
) {
    // This is read here in composition because a CompositionLocal's current value can only be read
    // from composable scope. The effect lambda then reuses this captured context.
    val context = LocalContext.current

    // Each one-shot DrawerEvent is routed to a drawer callback, a navigation target or a ValreVik
    // call. TrackEvent forwards only the event's eventValue.
    CollectedEffect(drawerUiEffect) { effect ->
        when (effect) {
            DrawerEvent.CloseDrawer -> drawerCallbacks.closeDrawer()
            DrawerEvent.ShowPlayerPicker -> drawerCallbacks.openPlayerPicker()
            DrawerEvent.NavigateToLanguage -> onNavAction(NavTarget.Language)
            DrawerEvent.ShowVibrationDialog -> drawerCallbacks.showVibrationDialog()
            DrawerEvent.NavigateToSettings -> onNavAction(NavTarget.Settings)
            // Three events go through ValreVik.withActivity and use the activity it supplies.
            // OpenPersonalizedAds and OpenFreeTrial pass the plain context straight to ValreVik
            // instead.
            DrawerEvent.OpenPrivacyPolicy -> ValreVik.withActivity(context) { ValreVik.showOnboardingOffer(it) }
            DrawerEvent.OpenTermsConditions -> ValreVik.withActivity(context) { ValreVik.showSpecialOffer(it) }
            DrawerEvent.OpenCustomerSupport -> ValreVik.withActivity(context) { ValreVik.showAd(it) }
            DrawerEvent.OpenPersonalizedAds -> ValreVik.showSupportDialog(context)
            DrawerEvent.OpenFreeTrial -> ValreVik.showInterstitialIfActivity(context, "main_screen")
            is DrawerEvent.TrackEvent -> ValreVik.logEvent(effect.event.eventValue)
        }
    }

    // Only an onSuccess branch is supplied, so this file draws nothing for any other case of
    // drawerUiState.
    ResolvedState(
        drawerUiState,
        onSuccess = { state ->
            DrawerContent(
                state = state,
                actions = drawerUiAction
            )
        }
    )
}

/**
 * The topEnd and bottomEnd corners follow layout direction, so the rounded edge faces the content
 * side in both LTR and RTL. With SpaceBetween in the outer column, the free-trial button sits at
 * the bottom and the menu sits at the top.
 */
@Composable
private fun DrawerContent(
    state: DrawerUiState,
    actions: DrawerActions,
    modifier: Modifier = Modifier
) {
    // The same ScrollState instance must go to both verticalScrollBar and verticalScroll so the
    // bar tracks the actual scroll position. Passing two different states would leave the bar
    // unsynchronised.
    val scrollState = rememberScrollState()
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                AppTheme.colors.background,
                RoundedCornerShape(topEnd = 24.dp, bottomEnd = 24.dp)
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(vertical = 36.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the menu whatever height the free-trial button leaves, so a long
            // menu scrolls instead of pushing the button off screen. The padding comes after
            // verticalScroll, so it applies to the scrolled content.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScrollBar(
                        scrollState,
                        trackWidth = 2.dp,
                        thumbColor = AppTheme.colors.scrollbarThumb,
                        trackColor = AppTheme.colors.onPrimaryMuted,
                        trackPadding = PaddingValues(horizontal = 8.dp, vertical = 12.dp)
                    )
                    .verticalScroll(scrollState)
                    .padding(horizontal = 4.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // Passing checked = true is what selects the player-icon trailing branch in
                // DrawerMenuItem. The app icon appears only when selectedPlayerApp and its icon
                // are both non-null.
                DrawerMenuItem(
                    iconRes = R.drawable.ic_music,
                    title = stringResource(R.string.drawer_music_player),
                    onClick = actions::onMusicPlayerClick,
                    checked = true,
                    playerApp = state.selectedPlayerApp
                )

                // A non-null valueText selects the value branch. Here it is the vibrationSettings
                // label, drawn in the primary colour and followed by the forward arrow.
                DrawerMenuItem(
                    iconRes = R.drawable.ic_vibration,
                    title = stringResource(R.string.drawer_vibration),
                    description = stringResource(R.string.drawer_vibration_description),
                    onClick = actions::onVibrationClick,
                    valueText = stringResource(state.vibrationSettings.stringRes),
                    valueColor = AppTheme.colors.primary
                )

                DrawerMenuItem(
                    iconRes = R.drawable.ic_language,
                    title = stringResource(R.string.drawer_language),
                    onClick = actions::onLanguageClick
                )

                // The row's onClick is empty, so tapping the row body does nothing. Only the
                // switch reports a change, calling onBoosterMemoryToggle with the new Boolean.
                DrawerMenuItem(
                    iconRes = R.drawable.ic_booster,
                    title = stringResource(R.string.drawer_booster_memory),
                    description = stringResource(R.string.drawer_booster_memory_description),
                    onClick = {},
                    showSwitch = true,
                    switchChecked = state.isBoosterMemoryEnabled,
                    onToggle = actions::onBoosterMemoryToggle
                )

                DrawerMenuItem(
                    iconRes = R.drawable.ic_settings,
                    title = stringResource(R.string.drawer_settings),
                    onClick = actions::onSettingsClick
                )
            }

            // When the state is purchased, the button is omitted and the weighted menu column
            // fills the whole height.
            if (!state.isPurchased) {
                FreeTrialButton(
                    onClick = actions::onFreeTrialClick,
                    modifier = Modifier.padding(horizontal = 24.dp)
                )
            }
        }
    }
}

/**
 * Lays out a fixed 48dp icon slot, a title with an optional description, and at most one trailing
 * widget chosen by the final when. The priority is checked first, then valueText, then showSwitch.
 * For example, checked = true together with valueText "Low" shows the player icon and arrow but
 * not the text. If none of the three applies, no trailing widget is drawn.
 */
@Composable
private fun DrawerMenuItem(
    iconRes: Int,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    checked: Boolean = false,
    valueText: String? = null,
    valueColor: Color = AppTheme.colors.secondaryText,
    showSwitch: Boolean = false,
    playerApp: PlayerApp? = null,
    switchChecked: Boolean = false,
    onToggle: (Boolean) -> Unit = {}
) {
    // clip comes before clickable so the ripple is bounded by the 12dp rounded corners rather than
    // the rectangular row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only this inner part is weighted, so the trailing widget keeps its natural width. A long
        // title is the part that shrinks and gets ellipsized.
        Row(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.size(48.dp),
                contentAlignment = Alignment.Center
            ) {
                // Color.Unspecified keeps the drawable's own colours. The title doubles as the
                // icon's content description, since the label Text has none.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = title,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified
                )
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = title,
                    color = AppTheme.colors.secondaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body.copy(lineHeight = 38.sp)
                )

                // The caption is added only for a non-null description and is capped at two lines.
                // Without it, the column holds just the title.
                description?.let {
                    Text(
                        text = it,
                        color = AppTheme.colors.mutedText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTheme.typography.caption
                    )
                }
            }
        }
        Spacer(Modifier.width(AppTheme.dimens.itemSpacing))

        when {
            checked -> {
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The player's Drawable is wrapped with rememberDrawablePainter so it can be
                    // drawn by Image. A null player or icon leaves only the forward arrow in this
                    // branch.
                    playerApp?.icon?.let { icon ->
                        Image(
                            painter = rememberDrawablePainter(icon),
                            contentDescription = null,
                            modifier = Modifier.size(40.dp)
                        )
                    }
                    ForwardIcon()
                }
            }

            valueText != null -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = valueText,
                        color = valueColor,
                        style = AppTheme.typography.body
                    )
                    ForwardIcon()
                }
            }

            showSwitch -> {
                // The switch shows switchChecked and passes each change straight to onToggle. The
                // row's own onClick is not involved, so the two handlers are independent.
                FancySwitch(
                    checked = switchChecked,
                    onCheckedChange = onToggle,
                    enabled = true
                )
                // The other branches end in ForwardIcon's 48dp box. This 12dp spacer keeps the
                // switch from touching the row's end edge.
                Spacer(Modifier.width(12.dp))
            }
        }
    }
}

/**
 * clip is placed before background so the vertical gradient follows the 16dp corners. clickable is
 * placed before padding so the padded area also responds to taps.
 */
@Composable
private fun FreeTrialButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.verticalGradient(
                    listOf(AppTheme.colors.primary, AppTheme.colors.secondary)
                )
            )
            .clickable(onClick = onClick)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // tint is Color.Unspecified, so the image keeps its own colours on the gradient
            // background. contentDescription is null because the two texts below carry the
            // meaning.
            Icon(
                painter = painterResource(R.drawable.img_settings),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = Color.Unspecified
            )
            Text(
                text = stringResource(R.string.drawer_free_trial_title),
                color = AppTheme.colors.onPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title
            )
            // The subtitle copies the subtitle style and overrides only its weight and font
            // family. Its size and other properties come from AppTheme.
            Text(
                text = stringResource(R.string.drawer_free_trial_subtitle),
                color = AppTheme.colors.onPrimaryMuted,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.subtitle.copy(
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTheme.fonts.accent
                )
            )
        }
    }
}

/**
 * The 48dp box matches the leading icon slot in DrawerMenuItem, so trailing arrows line up with
 * the same touch-sized footprint.
 */
@Composable
private fun ForwardIcon() {
    Box(
        modifier = Modifier.size(48.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_forward),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .rtlAutoMirror(),
            tint = AppTheme.colors.secondaryText,
        )
    }
}
