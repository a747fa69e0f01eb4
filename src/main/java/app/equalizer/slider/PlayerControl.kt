/*
 * Draws a compact player card in Compose: cover art with song title and artist, or a "tap to play"
 * button, then transport buttons and a thin progress bar. PlayerControl reads PlayerState for what
 * to show and sends every tap to a UiEventHandler callback. Its only state of its own is a locally
 * ticking playback position. That position is reseeded from the state whenever the playing flag,
 * the reported position or the duration changes, then advanced by a coroutine so the bar moves
 * between state updates. ControlIconButton and ControlIcon give each transport button the same
 * 40dp frame and a tinted, labelled icon.
 */
package app.equalizer.slider

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import media.PlayerState
import app.theme.AppTheme
import app.ui.modifier.innerBorder
import com.belvotro.equalizer.free.R
import kotlinx.coroutines.delay
import ui.controls.AccentButton

@Composable
fun PlayerControl(
    playerState: PlayerState,
    playerCallbacks: UiEventHandler,
    modifier: Modifier = Modifier,
    controlsModifier: Modifier = Modifier
) {
    // Survives recomposition through remember and is the only position the progress bar reads;
    // playerState.currentPosition just seeds it.
    var playbackPosition by remember { mutableLongStateOf(0L) }
    val isPlaying = playerState.isPlaying
    val positionFromState = playerState.currentPosition
    val duration = playerState.duration

    // Advances the shown position once a second while playing, never past the duration
    LaunchedEffect(isPlaying, positionFromState, duration) {
        // Any change in the three keys cancels the running effect and starts a new one, so the
        // shown position snaps back to the state's value first. When paused, the effect stops here
        // and the position stays frozen.
        playbackPosition = positionFromState
        if (isPlaying) {
            // No exit inside the loop: it ends only when a key changes or the card leaves
            // composition and the coroutine is cancelled. With position 5000 and duration 6500 it
            // shows 6000, then 6500, then keeps writing 6500 each second.
            while (true) {
                delay(1000)
                playbackPosition = minOf(playbackPosition + 1000, duration)
            }
        }
    }

    // Padding comes last in the chain, so the content sits inset from the 2dp border while the
    // gradient and border follow the same 12dp rounded shape as the clip.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(
                Brush.horizontalGradient(listOf(AppTheme.colors.surface, AppTheme.colors.surfaceContainer)),
                RoundedCornerShape(12.dp),
            )
            .border(2.dp, AppTheme.colors.primary, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 16.dp),
    ) {
        // controlsModifier applies only to the inner column, so a caller can adjust the controls
        // without changing the card's frame set by modifier.
        Column(
            modifier = controlsModifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val artCornerRadius = 6.dp
                // With a song, the info row and the button row each take half the width through
                // weight 0.5. Without one, the fixed-width button has no weight, so the button row
                // takes all the space left over.
                if (playerState.currentSong != null) {
                    Row(
                        modifier = Modifier.weight(0.5f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Square of the theme's album art size. Clip is the last modifier in the
                        // chain, so the cover image drawn inside is cut to the 6dp corner radius.
                        Box(
                            modifier = Modifier
                                .width(AppTheme.dimens.albumArtSize)
                                .height(AppTheme.dimens.albumArtSize)
                                .innerBorder(2.dp, AppTheme.colors.primary, artCornerRadius)
                                .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(artCornerRadius))
                                .clip(RoundedCornerShape(artCornerRadius)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Crop scaling fills the square without distortion. A song without a
                            // cover gets the note icon on the surfaceVariant background instead.
                            if (playerState.currentSong.coverImg != null) {
                                Image(
                                    bitmap = playerState.currentSong.coverImg.asImageBitmap(),
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop,
                                )
                            } else {
                                Icon(
                                    painter = painterResource(R.drawable.ic_note),
                                    contentDescription = null,
                                    tint = AppTheme.colors.primary,
                                )
                            }
                        }

                        // Title and artist stay on one line each and end in an ellipsis, so long
                        // names cannot push the transport buttons out of their half.
                        Column(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = playerState.currentSong.name,
                                style = AppTheme.typography.bodySmall,
                                color = AppTheme.colors.onSurface,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Text(
                                text = playerState.currentSong.artist,
                                style = AppTheme.typography.bodySmall,
                                color = AppTheme.colors.onSurfaceVariant,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                } else {
                    // Fixed 116 by 56 dp regardless of the available width.
                    AccentButton(
                        text = stringResource(R.string.player_tap_to_play),
                        color = AppTheme.colors.primary,
                        onClick = { playerCallbacks.onOpenPlayerPickerClick(false) },
                        style = AppTheme.accentTypography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                        modifier = Modifier.width(116.dp).height(56.dp),
                    )
                }

                // The 4dp offset moves the row right only when drawn; layout still measures it in
                // place.
                Row(
                    modifier = Modifier.weight(0.5f).offset(4.dp, 0.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ControlIconButton(
                        onClick = playerCallbacks::onPrevClick,
                        modifier = Modifier.padding(4.dp),
                    ) {
                        ControlIcon(
                            iconRes = R.drawable.ic_player_prev,
                            labelRes = R.string.player_prev,
                        )
                    }

                    // Both the handler and the icon are picked from isPlaying at composition, so
                    // they switch together on the recomposition that follows a state change. The
                    // round background comes from the painted drawable, not from IconButton.
                    ControlIconButton(
                        modifier = Modifier.paint(painterResource(R.drawable.bg_player_play)),
                        onClick = if (playerState.isPlaying) {
                            playerCallbacks::onPauseClick
                        } else {
                            playerCallbacks::onPlayClick
                        },
                    ) {
                        if (playerState.isPlaying) {
                            ControlIcon(
                                iconRes = R.drawable.ic_player_pause,
                                labelRes = R.string.player_pause,
                            )
                        } else {
                            // Only the play icon gets 4dp of start padding, shifting it right
                            // within the round background; the pause icon stays centered.
                            ControlIcon(
                                iconRes = R.drawable.ic_player_play,
                                labelRes = R.string.player_play,
                                modifier = Modifier.padding(start = 4.dp),
                            )
                        }
                    }

                    ControlIconButton(
                        onClick = playerCallbacks::onNextClick,
                        modifier = Modifier.padding(4.dp),
                    ) {
                        ControlIcon(
                            iconRes = R.drawable.ic_player_next,
                            labelRes = R.string.player_next,
                        )
                    }

                    ControlIconButton(
                        onClick = playerCallbacks::onOpenPlayerClick,
                        modifier = Modifier.padding(4.dp),
                    ) {
                        ControlIcon(
                            iconRes = R.drawable.ic_player_open,
                            labelRes = R.string.player_open,
                        )
                    }
                }
            }

            // Reading playbackPosition inside the progress lambda lets the indicator pick up each
            // one-second tick. Zero gap and an empty stop indicator leave a plain continuous 2dp
            // line.
            if (playerState.currentSong != null) {
                LinearProgressIndicator(
                    progress = {
                        playerState.getProgress(playbackPosition)
                    },
                    modifier = Modifier.fillMaxWidth().height(2.dp),
                    color = AppTheme.colors.secondary,
                    trackColor = AppTheme.colors.surface,
                    strokeCap = StrokeCap.Square,
                    gapSize = 0.dp,
                    drawStopIndicator = {},
                )
            }
        }
    }
}

/**
 * The 40dp size sits before the caller's modifier, so it fixes the outer size: padding passed in
 * shrinks the content area to 32dp rather than growing the button.
 */
@Composable
private fun ControlIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    IconButton(
        modifier = Modifier.size(40.dp).then(modifier),
        onClick = onClick,
    ) {
        content()
    }
}

/**
 * The label resource becomes the content description, so screen readers announce each button,
 * while the tint is always the theme's onSurface color.
 */
@Composable
internal fun ControlIcon(
    @DrawableRes iconRes: Int,
    @StringRes labelRes: Int,
    modifier: Modifier = Modifier,
) {
    Icon(
        painter = painterResource(iconRes),
        contentDescription = stringResource(labelRes),
        tint = AppTheme.colors.onSurface,
        modifier = modifier,
    )
}
