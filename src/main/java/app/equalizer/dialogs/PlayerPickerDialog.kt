/*
 * Shows a full-screen dialog where the user picks one of the given media player apps.
 * PlayerPickerDialog wraps PlayerPickerContent in a Compose Dialog. The content draws a gradient
 * card with a title, a subtitle and one PlayerButton per entry in players, in list order, plus a
 * play icon that overlaps the card's top edge. Tapping a row calls onPlayerSelected with that
 * player and then onDismiss, so the caller gets the choice before the close request. A back press
 * calls only onDismiss.
 */
package app.equalizer.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.valrevik.responsiveWidth
import app.theme.AppTheme
import com.belvotro.equalizer.free.R
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import media.PlayerApp

/**
 * One tappable row for a player: its icon is cropped into a 36dp rounded square and its name is
 * cut to a single line with an ellipsis, so long names never wrap and change the row height.
 */
@Composable
private fun PlayerButton(
    player: PlayerApp,
    onClick: () -> Unit
) {
    val playerName =  player.name
    val icon = player.icon

    // The modifier order matters here: background comes before clickable, which comes before
    // padding. This makes the touch target and ripple cover the whole rounded box, padding
    // included, instead of only the inner row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFF353535),
                shape = RoundedCornerShape(12.dp)
            )
            .clickable { onClick() }
            .padding(horizontal = AppTheme.dimens.medium, vertical = AppTheme.dimens.small),
        contentAlignment = Alignment.TopStart
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The player name doubles as the content description, so screen readers announce the
            // same text that is shown next to the icon.
            Image(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(8.dp)),
                painter = rememberDrawablePainter(drawable = icon),
                contentDescription = playerName,
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(AppTheme.dimens.small))
            Text(
                text = playerName,
                color = AppTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium,
                    letterSpacing = 0.15.em)
            )
        }
    }
}

/**
 * usePlatformDefaultWidth = false lets the content span the full window width instead of the
 * platform dialog width. decorFitsSystemWindows = false lets it draw behind the system bars, which
 * is why the content applies navigationBarsPadding itself.
 */
@Composable
fun PlayerPickerDialog(
    players: List<PlayerApp>,
    onPlayerSelected: (PlayerApp) -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // onDismiss is used twice: as the Dialog's dismiss request for back presses, and inside
        // the content, where it is called after every selection.
        PlayerPickerContent(players, onPlayerSelected, onDismiss)
    }
}

@Composable
private fun PlayerPickerContent(
    players: List<PlayerApp>,
    onPlayerSelected: (PlayerApp) -> Unit,
    onDismiss: () -> Unit
) {
    // Used only for the play icon that overlaps the card, so it has to stay consistent with that
    // icon's offset below.
    val playButtonSize = 80.dp

    // Fills the whole dialog window with the surface color, so it acts as an opaque full-screen
    // backdrop, and centers the card block on it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.surface),
        contentAlignment = Alignment.Center
    ) {
        // Children of this box default to BottomCenter, while the play icon overrides this with
        // TopCenter. The bottom padding together with navigationBarsPadding keeps the card clear
        // of the navigation bar, since the dialog draws behind it.
        Box(
            modifier = Modifier
                .responsiveWidth()
                .navigationBarsPadding()
                .padding(
                    start = AppTheme.dimens.large,
                    end = AppTheme.dimens.large,
                    bottom = AppTheme.dimens.large
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp)
            ) {
                // The large top padding leaves room inside the card for the part of the play icon
                // that overlaps the card's top edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(AppTheme.colors.cardGradientStart, AppTheme.colors.cardGradientEnd)
                            )
                        )
                        .padding(
                            start = AppTheme.dimens.extraLarge,
                            top = AppTheme.dimens.huge,
                            end = AppTheme.dimens.extraLarge,
                            bottom = AppTheme.dimens.large
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = AppTheme.dimens.extraSmall),
                            text = stringResource(R.string.player_picker_title),
                            color = AppTheme.colors.primaryText,
                            textAlign = TextAlign.Start,
                            style = AppTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Medium)
                        )
                        Spacer(modifier = Modifier.height(AppTheme.dimens.medium))
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.player_picker_subtitle),
                            color = AppTheme.colors.secondaryText,
                            textAlign = TextAlign.Start,
                            style = AppTheme.typography.bodyMedium.copy(
                                fontWeight = FontWeight.Normal,
                                letterSpacing = 0.5.em
                            )
                        )
                        Spacer(modifier = Modifier.height(AppTheme.dimens.xxLarge))
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // An empty list renders no rows, and the card then shows only the
                            // title, the subtitle and the spacers. Each row is followed by a small
                            // spacer, including the last one, before the larger closing spacer.
                            players.forEach { player ->
                                // Selecting a player also closes the dialog
                                PlayerButton(player) {
                                    onPlayerSelected(player)
                                    onDismiss()
                                }
                                Spacer(modifier = Modifier.height(AppTheme.dimens.small))
                            }
                        }
                        Spacer(modifier = Modifier.height(AppTheme.dimens.xxxLarge))
                    }
                }
            }
            // Declared after the Card, so it is drawn on top of it. With an 80dp size, the offset
            // of (-18, -50) moves it 18dp left of center and 50dp up, so about 50dp of it sits
            // above the card and 30dp overlaps it. Offset does not change the measured layout, so
            // the card's position is unaffected. The null contentDescription marks it as
            // decorative for accessibility.
            Image(
                painter = painterResource(id = R.drawable.ic_play),
                contentDescription = null,
                modifier = Modifier
                    .size(playButtonSize)
                    .align(Alignment.TopCenter)
                    .offset(x = (-18).dp, y = (-50).dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}
