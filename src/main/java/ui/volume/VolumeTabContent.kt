/*
 * Builds the volume tab: a grid of preset percentage buttons, a row with a mute button and the
 * system volume slider, and a rotary knob for volume boost. VolumeTabContent reads three fields of
 * MainUiState, scaledSystemVolume, systemVolume and volumeBoostValue, and sends each change back
 * through MainUiListener, which MainScreen fills with its MainViewModel. The private pieces keep
 * no state of their own beyond a remembered interaction source, and their sizes adapt to the space
 * measured by BoxWithConstraints.
 */
package ui.volume

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.equalizer.slider.CircleKnob
import app.equalizer.slider.SliderHorizontal
import app.equalizer.ui.MainUiListener
import app.equalizer.ui.MainUiState
import app.theme.AppTheme
import com.belvotro.equalizer.free.R

/**
 * maxWidth here is the width left after horizontal padding; at 320dp the height is 32dp raised to
 * 40dp and spacing 25.6dp lowered to 12dp, and any width of 150dp or more gives the 12dp spacing
 * cap, while heights reach 56dp only from 560dp.
 */
@Composable
private fun VolumePresetButtons(volume: Float, onPresetSelected: (Int) -> Unit) {
    BoxWithConstraints(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimens.horizontal)
    ) {
        AdaptivePresetButtonsContent(
            volume = volume,
            onPresetSelected = onPresetSelected,
            buttonHeight = (maxWidth * 0.1f).coerceIn(40.dp, 56.dp), // 10% of the available width
            spacing = (maxWidth * 0.08f).coerceIn(8.dp, 12.dp) // 8% of the available width
        )
    }
}

/**
 * Two rows of four equally weighted buttons; each compares the scaled volume times 100, truncated
 * by toInt, with its preset, so 0.305 reads as 30 and selects the 30% button while 0.299 reads as
 * 29 and selects none.
 */
@Composable
private fun AdaptivePresetButtonsContent(
    volume: Float,
    onPresetSelected: (Int) -> Unit,
    buttonHeight: Dp,
    spacing: Dp
) {
    // Mute is the exception and needs exactly 0f, so 0.004, which truncates to 0, lights no
    // button; MAX uses >= so any value of 2.0 and up, such as 2.5, selects it.
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // First row: 0, 30, 60, 100
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            // 0%
            VolumePresetButton(
                label = stringResource(R.string.main_screen_volume_mute),
                presetValue = PRESET_VOLUME_0,
                selected = volume == 0f,
                onClick = { onPresetSelected(PRESET_VOLUME_0) },
                height = buttonHeight,
                modifier = Modifier.weight(1f)
            )

            // 30%
            VolumePresetButton(
                label = stringResource(R.string.main_screen_volume_30),
                presetValue = PRESET_VOLUME_30,
                selected = (volume * 100).toInt() == PRESET_VOLUME_30,
                onClick = { onPresetSelected(PRESET_VOLUME_30) },
                height = buttonHeight,
                modifier = Modifier.weight(1f)
            )

            // 60%
            VolumePresetButton(
                label = stringResource(R.string.main_screen_volume_60),
                presetValue = PRESET_VOLUME_60,
                selected = (volume * 100).toInt() == PRESET_VOLUME_60,
                onClick = { onPresetSelected(PRESET_VOLUME_60) },
                height = buttonHeight,
                modifier = Modifier.weight(1f)
            )

            // 100%
            VolumePresetButton(
                label = stringResource(R.string.main_screen_volume_100),
                presetValue = PRESET_VOLUME_100,
                selected = (volume * 100).toInt() == PRESET_VOLUME_100,
                onClick = { onPresetSelected(PRESET_VOLUME_100) },
                height = buttonHeight,
                modifier = Modifier.weight(1f)
            )
        }

        // Second row: 125, 150, 175, MAX
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            // 125%
            VolumePresetButton(
                label = stringResource(R.string.main_screen_volume_125),
                presetValue = PRESET_VOLUME_125,
                selected = (volume * 100).toInt() == PRESET_VOLUME_125,
                onClick = { onPresetSelected(PRESET_VOLUME_125) },
                height = buttonHeight,
                modifier = Modifier.weight(1f)
            )

            // 150%
            VolumePresetButton(
                label = stringResource(R.string.main_screen_volume_150),
                presetValue = PRESET_VOLUME_150,
                selected = (volume * 100).toInt() == PRESET_VOLUME_150,
                onClick = { onPresetSelected(PRESET_VOLUME_150) },
                height = buttonHeight,
                modifier = Modifier.weight(1f)
            )

            // 175%
            VolumePresetButton(
                label = stringResource(R.string.main_screen_volume_175),
                presetValue = PRESET_VOLUME_175,
                selected = (volume * 100).toInt() == PRESET_VOLUME_175,
                onClick = { onPresetSelected(PRESET_VOLUME_175) },
                height = buttonHeight,
                modifier = Modifier.weight(1f)
            )

            // MAX (200%)
            VolumePresetButton(
                label = stringResource(R.string.main_screen_volume_max),
                presetValue = PRESET_VOLUME_MAX,
                selected = (volume * 100).toInt() >= PRESET_VOLUME_MAX,
                onClick = { onPresetSelected(PRESET_VOLUME_MAX) },
                height = buttonHeight,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Purely presentational: selected only picks the fill, border and text colour, and onClick is
 * passed through unchanged.
 */
@Composable
private fun VolumePresetButton(
    label: String,
    presetValue: Int,
    selected: Boolean,
    onClick: () -> Unit,
    height: Dp,
    modifier: Modifier = Modifier
) {
    // Clip comes before clickable and background, so the ripple, the gradient fill and the touch
    // area all follow the rounded corners. Border comes after background, so it is drawn over the
    // fill.
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .background(
                if (selected) {
                    Brush.horizontalGradient(
                        listOf(
                            AppTheme.colors.selectedStart,
                            AppTheme.colors.selectedEnd
                        )
                    )
                } else {
                    Brush.horizontalGradient(
                        listOf(
                            AppTheme.colors.idleStart,
                            AppTheme.colors.idleEnd
                        )
                    )
                },
                RoundedCornerShape(12.dp)
            )
            .border(
                if (selected) {
                    // The selected border gradient ends in selectedBorderEnd rather than
                    // selectedEnd, so the 2dp outline differs from the fill toward its end.
                    BorderStroke(
                        2.dp, Brush.horizontalGradient(
                            listOf(
                                AppTheme.colors.selectedStart,
                                AppTheme.colors.selectedBorderEnd
                            )
                        )
                    )
                } else {
                    // Both states use a 2dp stroke, so the outline weight stays the same when
                    // selection changes.
                    BorderStroke(2.dp, AppTheme.colors.idleBorder)
                },
                RoundedCornerShape(12.dp)
            )
            .padding(horizontal = AppTheme.dimens.medium, vertical = AppTheme.dimens.small),
        contentAlignment = Alignment.Center
    ) {
        // Label colour follows selection: onSelected on the selected fill, onSurface on the idle
        // one.
        Text(
            label,
            color = if (selected) AppTheme.colors.onSelected else AppTheme.colors.onSurface,
            style = AppTheme.typography.label
        )
    }
}

/**
 * Stacks the boost knob above its caption; the knob's value and finish callbacks are wired to
 * onVolumeChange and onChangeFinished, which the tab maps to onVolumeBoostChanged and
 * onVolumeBoostFinished.
 */
@Composable
private fun VolumeBoostSection(
    amplitude: FloatState,
    volume: Float,
    onVolumeChange: (Float) -> Unit,
    onChangeFinished: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxWidth()
    ) {
        // In a small 150 by 160dp space the knob rule gives min(80, 105) = 80dp, which the lower
        // bound raises to 100dp.
        BoxWithConstraints {
            // The knob takes the smaller of half the height and 70% of the width, kept within
            // 100–200dp. With 300dp × 360dp available, that is min(150, 252) = 150dp.
            CircleKnob(
                value = volume,
                onValueChange = onVolumeChange,
                size = minOf(maxHeight * 0.5f, maxWidth * 0.7f).coerceIn(100.dp, 200.dp),
                onValueChangeFinished = onChangeFinished
            )
        }
        Text(
            text = stringResource(id = R.string.main_screen_volume_boost),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.label
        )
    }
}

/**
 * The mute button's click is the onChangeFinished callback, which the tab turns into
 * onSystemVolumeChanged(0f), so each tap sends zero as the system volume.
 */
@Composable
private fun VolumeSliderSection(
    volume: Float,
    onVolumeChange: (Float) -> Unit,
    onChangeFinished: () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimens.horizontal),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Remembered so that the same interaction source survives recomposition and an in-progress
        // ripple is not lost.
        val interactionSource = remember { MutableInteractionSource() }
        // The icon and its content description switch only at exactly 0f, matching the mute preset
        // rule.
        val muted = volume == 0f

        // Mute button
        Box(
            Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = true),
                    onClick = onChangeFinished
                )
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            AppTheme.colors.idleStart,
                            AppTheme.colors.idleEnd
                        )
                    ),
                    RoundedCornerShape(12.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Icon and content description are chosen from the same muted flag, so the spoken
            // description matches the drawn icon.
            Icon(
                painterResource(if (muted) R.drawable.ic_muted else R.drawable.ic_volume_inc_enabled),
                stringResource(if (muted) R.string.volume_description_muted else R.string.volume_description_volume),
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.onSurface
            )
        }

        // weight(1f) gives the slider all width left after the fixed 40dp mute button and the
        // spacing.
        Box(Modifier.weight(1f)) {
            // The slider works on the unscaled system volume in 0..1, unlike the preset row, which
            // reads the scaled value that reaches 2.0 and beyond.
            SliderHorizontal(
                value = volume,
                onValueChange = onVolumeChange,
                valueRange = 0f..1f,
                sliderPadding = 6.dp
            )
        }
    }
}

/**
 * Public entry point for the volume tab; MainScreen passes its MainViewModel as mainUiAction and
 * its remembered MutableFloatState as amplitude, which goes on to the boost section.
 */
@Composable
fun VolumeTabContent(
    mainUiState: MainUiState,
    mainUiAction: MainUiListener,
    amplitude: FloatState
) {
    // The outer Column takes no weight itself; the inner one's weight(1f) divides whatever height
    // the caller gives, which in MainContent is the weighted tab body.
    Column(Modifier.fillMaxWidth()) {
        // weight(1f) makes this column fill the height left by the parent. SpaceBetween then pins
        // the presets to the top, the boost knob to the bottom, and the slider in between.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(vertical = AppTheme.dimens.horizontal),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Presets read scaledSystemVolume, while the slider below reads systemVolume. The two
            // are different fields of the state.
            VolumePresetButtons(
                mainUiState.scaledSystemVolume,
                mainUiAction::onVolumePresetClicked
            )

            // The third argument is the mute action: it reports 0f as an ordinary system volume
            // change rather than through a separate mute call.
            VolumeSliderSection(
                mainUiState.systemVolume,
                mainUiAction::onSystemVolumeChanged,
                { mainUiAction.onSystemVolumeChanged(0f) }
            )

            // Unlike the slider, boost also reports when a change finishes, through
            // onVolumeBoostFinished.
            VolumeBoostSection(
                amplitude,
                mainUiState.volumeBoostValue,
                mainUiAction::onVolumeBoostChanged,
                mainUiAction::onVolumeBoostFinished
            )
        }
    }
}

/**
 * Preset values are whole percentages handed to onVolumePresetClicked, where 100 means unscaled
 * full volume.
 */
private const val PRESET_VOLUME_0 = 0
/**
 * 30 and 60 match scaled values of 0.30 and 0.60; the mute preset at 0 is matched by exact 0f
 * instead of this percentage test.
 */
private const val PRESET_VOLUME_30 = 30
private const val PRESET_VOLUME_60 = 60
private const val PRESET_VOLUME_100 = 100
/**
 * Comparisons use (scaledSystemVolume * 100).toInt(), so 125 is selected by scaled values from
 * 1.25 up to just below 1.26.
 */
private const val PRESET_VOLUME_125 = 125
private const val PRESET_VOLUME_150 = 150
/**
 * 175 is the last exact-match preset, so scaled values from 1.76 up to 1.99 select no button in
 * the second row.
 */
private const val PRESET_VOLUME_175 = 175
/**
 * MAX is sent as 200, the same percentage the MAX button treats as its lower bound for selection.
 */
private const val PRESET_VOLUME_MAX = 200
