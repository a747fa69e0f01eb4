/*
 * Draws the equalizer tab: a scrolling row of preset buttons, a paged set of vertical band
 * sliders, two knobs for bass boost and virtualizer, and an on/off switch. Every value shown comes
 * from MainUiState, and every user action goes straight to MainUiListener. The only state kept
 * here is the pager position and the coroutine scopes used to animate it. isLargeScreen picks
 * between two layouts: the large one gives the switch its own row above bigger knobs, and the
 * small one lays the switch over a compact knob block. Several elements add an entry to the
 * optional tips list through the tip modifier, each tagged with a TipType.
 */
package ui.volume

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.equalizer.slider.CircleKnob
import app.equalizer.slider.SliderVertical
import app.equalizer.ui.MainUiListener
import app.equalizer.ui.MainUiState
import app.valrevik.glow
import app.valrevik.isLargeScreen
import app.valrevik.tip
import app.theme.AppTheme
import com.belvotro.equalizer.free.R
import com.elrorel.equalizer.domain.model.Preset
import com.elrorel.equalizer.domain.model.getDisplayName
import kotlinx.coroutines.launch
import media.PlayerState
import uimodel.CutoutRect
import uimodel.Tip
import tips.TipType
import ui.controls.FancySwitch

/**
 * Draws a clickable chevron on one edge of the pager box. pointsBack picks both the glyph and the
 * edge: a left chevron at CenterStart when true, a right chevron at CenterEnd when false. It must
 * be called inside a BoxScope, because align is a BoxScope modifier.
 */
@Composable
private fun BoxScope.EqualizerHintArrow(
    pointsBack: Boolean,
    onClick: () -> Unit
) {
    val icon = if (pointsBack)
        Icons.Filled.KeyboardArrowLeft
    else
        Icons.Filled.KeyboardArrowRight
    // The icon is stretched to 188dp tall, and the 46dp bottom padding moves the visible glyph
    // upward within that height. clip comes before clickable, so the press ripple follows the 12dp
    // rounded shape.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier
            .align(if (pointsBack) Alignment.CenterStart else Alignment.CenterEnd)
            .height(188.dp)
            .padding(start = 2.dp, top = 0.dp, end = 2.dp, bottom = 46.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        tint = AppTheme.colors.primary
    )
}

/**
 * Draws one band column at a fixed 60dp width. The slider takes weight 1f, so it fills all the
 * height the label leaves over, and the labels of neighbouring columns line up. The value and the
 * enabled flag pass straight through, and the caller's callback binds the band index.
 */
@Composable
private fun EqualizerSliderItem(
    label: String,
    value: Float,
    enabled: Boolean,
    onValueChange: (Float) -> Unit
) {
    Column(
        modifier = Modifier
            .width(60.dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SliderVertical(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1f)
                .width(60.dp),
            enabled = enabled
        )

        // The label gets 16dp of top padding and is then drawn shifted up by the theme's small
        // dimension. The offset moves only the drawing, so the column still measures the full 16dp
        // gap.
        Text(
            text = label,
            style = AppTheme.typography.labelSmall,
            color = AppTheme.colors.onSurface,
            modifier = Modifier
                .padding(top = 16.dp)
                .offset(y = -AppTheme.dimens.small)
        )
    }
}

/**
 * Equalizer tab content - preset tabs, paged band sliders, knobs and switch
 */
@Composable
fun EqualizerTabContent(
    mainUiState: MainUiState,
    mainUiAction: MainUiListener,
    amplitude: State<Float>,
    tips: androidx.compose.runtime.snapshots.SnapshotStateList<Tip>? = null,
) {
    val scope = rememberCoroutineScope()
    // This flag is read on each composition and decides which of the two layouts below is shown.
    // Both layouts get the same state, listener, amplitude and tips.
    val isLarge = isLargeScreen()

    Column {

        // The preset row spans the full width. A preset click forwards that preset's id to the
        // listener, while the save and add buttons call their listener methods with no arguments.
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Preset tabs/buttons
            PresetTabsSection(
                selectedId = mainUiState.selectedPresetId,
                presets = mainUiState.allPresets,
                onPresetClick = { mainUiAction.onPresetSelected(it) },
                onSaveClick = { mainUiAction.onSavePresetClick() },
                onNavigate = { mainUiAction.onPresetsClick() },
                tips = tips,
            )
        }

        // Frequency sliders (paged)
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = if (isLarge) AppTheme.dimens.medium else 0.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(if (isLarge) 12.dp else 8.dp)
            ) {
                // The branch swaps whole subtrees, so the pager position remembered inside one
                // layout is lost when the screen size class changes.
                if (isLarge) {
                    LargeScreenContent(
                        mainUiState = mainUiState,
                        mainUiAction = mainUiAction,
                        amplitude = amplitude,
                        tips = tips,
                    )
                } else {
                    SmallScreenContent(
                        mainUiState = mainUiState,
                        mainUiAction = mainUiAction,
                        amplitude = amplitude,
                        tips = tips,
                    )
                }
            }
        }
    }
}

/**
 * Stacks three parts from top to bottom: the paged band sliders, which take the height left over
 * through weight 1f; a row with the on/off switch pushed to the end; and the larger knob pair.
 */
@Composable
private fun LargeScreenContent(
    mainUiState: MainUiState,
    mainUiAction: MainUiListener,
    amplitude: State<Float>,
    tips: androidx.compose.runtime.snapshots.SnapshotStateList<Tip>?,
) {
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.large)
    ) {
        // Shows five bands per page, and pageCount is a ceiling division. For example, 10 bands
        // give (10 + 4) / 5 = 2 pages, and 7 bands also give 2 pages, with the second page holding
        // only bands 5 and 6. With zero bands, pageCount is 0 and neither a page nor the arrow is
        // drawn.
        val pageSize = 5
        val bandCount = mainUiState.equalizerValues.size
        val pageCount = (bandCount + pageSize - 1) / pageSize
        val pagerState = rememberPagerState(pageCount = { pageCount })

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .tip(tips) {
                            // Adds a PRESETS tip for the slider row, passing the tip lambda's
                            // argument as the cutout's layout coordinates.
                            Tip(
                                cutoutRect = CutoutRect(it, 24.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                                type = TipType.PRESETS,
                            )
                        },
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Band indices for this page run from page * 5 up to, but not including, the
                    // smaller of from + 5 and bandCount; on page 1 with 7 bands that is 5 until 7.
                    // The label falls back to an empty string when the frequency list is shorter
                    // than the value list. Each slider reports its absolute band index along with
                    // the new value.
                    val from = page * pageSize
                    val to = minOf(pageSize + from, bandCount)
                    (from until to).forEach { index ->
                        EqualizerSliderItem(
                            label = mainUiState.equalizerBandFrequencies.getOrElse(index) { "" },
                            value = mainUiState.equalizerValues.getOrElse(index) { 0.5f },
                            enabled = mainUiState.equalizerEnabled,
                            onValueChange = { mainUiAction.onEqualizerBandChanged(index, it) }
                        )
                    }
                }
            }
            // On the first page the arrow points forward and scrolls to page 1. On any later page
            // it points back and scrolls straight to page 0, so with three pages, page 2 can only
            // be reached by swiping.
            val isFirstPage = pagerState.currentPage == 0
            // Draws the arrow only when there is more than one page; one page or none needs no
            // hint.
            if (pagerState.pageCount > 1) {
                EqualizerHintArrow(
                    pointsBack = !isFirstPage,
                    onClick = {
                        scope.launch {
                            // isFirstPage is captured when this composition builds the lambda. A
                            // finished scroll changes currentPage, which recomposes the arrow with
                            // the new direction and target.
                            val target = if (isFirstPage) pagerState.currentPage + 1 else 0
                            pagerState.animateScrollToPage(target)
                        }
                    }
                )
            }
        }

        // Pulls the switch row up by the theme's medium dimension. Offset leaves the measured size
        // unchanged, so the knob row below stays where the column places it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = -AppTheme.dimens.medium)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.End
        ) {
            // Sends the new checked value to onEqualizerToggle. The same equalizerEnabled flag
            // drives the enabled state of every band slider, and the switch adds an EQUALIZER tip
            // with a 24dp cutout argument.
            FancySwitch(
                checked = mainUiState.equalizerEnabled,
                onCheckedChange = { mainUiAction.onEqualizerToggle(it) },
                modifier = Modifier.tip(tips) {
                    Tip(
                        cutoutRect = CutoutRect(it, 24.dp),
                        type = TipType.EQUALIZER
                    )
                }
            )
        }

        // Knobs for bass and virtualizer
        KnobsSectionLarge(
            bassBoost = mainUiState.bassBoostValue,
            virtualizer = mainUiState.virtualizerValue,
            knobsEnabled = true,
            onBassBoostChange = { mainUiAction.onBassBoostChanged(it) },
            onVirtualizerChange = { mainUiAction.onVirtualizerChanged(it) },
            state = mainUiState.playerState,
            amplitude = amplitude,
        )
    }
}

/**
 * Draws the compact layout: the slider pager followed by a knob block that also holds the switch.
 * The column's negative spacing of -10dp makes the two overlap, so the knob block starts 10dp
 * higher than it would with no spacing.
 */
@Composable
private fun SmallScreenContent(
    mainUiState: MainUiState,
    mainUiAction: MainUiListener,
    amplitude: State<Float>,
    tips: androidx.compose.runtime.snapshots.SnapshotStateList<Tip>?,
    ) {
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy((-10).dp)
    ) {
        // Pages the bands exactly as the large layout does: five per page, the same ceiling
        // division for the count, and the same index range per page.
        val pageSize = 5
        val bandCount = mainUiState.equalizerValues.size
        val pageCount = (bandCount + pageSize - 1) / pageSize
        val pagerState = rememberPagerState(pageCount = { pageCount })

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(y = (-10).dp)
                        .padding(horizontal = 16.dp)
                        .tip(tips) {
                            // Passes the TipType positionally here as the second argument, with
                            // the same cutout as in the large layout.
                            Tip(
                                cutoutRect = CutoutRect(it, 24.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                                TipType.PRESETS
                            )
                        },
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val from = page * pageSize
                    val to = minOf(pageSize + from, bandCount)
                    (from until to).forEach { index ->
                        EqualizerSliderItem(
                            label = mainUiState.equalizerBandFrequencies.getOrElse(index) { "" },
                            value = mainUiState.equalizerValues.getOrElse(index) { 0.5f },
                            enabled = mainUiState.equalizerEnabled,
                            onValueChange = { mainUiAction.onEqualizerBandChanged(index, it) }
                        )
                    }
                }
            }
            // Follows the same arrow rule as the large layout: forward to page 1 from page 0,
            // otherwise back to page 0.
            val isFirstPage = pagerState.currentPage == 0
            if (pagerState.pageCount > 1) {
                EqualizerHintArrow(
                    pointsBack = !isFirstPage,
                    onClick = {
                        scope.launch {
                            val target = if (isFirstPage) pagerState.currentPage + 1 else 0
                            pagerState.animateScrollToPage(target)
                        }
                    }
                )
            }
        }
        // Hands the switch to the knob block, which gets the enabled flag, the toggle callback and
        // the tips list so it can draw the switch over the knobs itself. knobsEnabled is fixed at
        // true, so the knobs accept input even while the equalizer is off.
        KnobsSectionCompact(
            isEnabled = mainUiState.equalizerEnabled,
            bassBoost = mainUiState.bassBoostValue,
            virtualizer = mainUiState.virtualizerValue,
            knobsEnabled = true,
            onToggle = { mainUiAction.onEqualizerToggle(it) },
            onBassBoostChange = { mainUiAction.onBassBoostChanged(it) },
            onVirtualizerChange = { mainUiAction.onVirtualizerChanged(it) },
            state = mainUiState.playerState,
            amplitude = amplitude,
            tips = tips,
        )
    }
   }

/**
 * Places two 134dp knobs evenly across the padded width, bass boost first and virtualizer second.
 * Each has its string-resource label 4dp below it. Each knob sends its changes straight to its own
 * callback and does not go through MainUiState first.
 */
@Composable
private fun KnobsSectionLarge(
    bassBoost: Float,
    virtualizer: Float,
    knobsEnabled: Boolean,
    onBassBoostChange: (Float) -> Unit,
    onVirtualizerChange: (Float) -> Unit,
    state: PlayerState,
    amplitude: State<Float>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircleKnob(
                value = bassBoost,
                onValueChange = onBassBoostChange,
                size = 134.dp,
                enabled = knobsEnabled,
            )
            Text(
                text = stringResource(R.string.main_screen_bass_boost),
                style = AppTheme.typography.labelMedium,
                color = AppTheme.colors.onSurface,
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircleKnob(
                value = virtualizer,
                onValueChange = onVirtualizerChange,
                size = 134.dp,
                enabled = knobsEnabled,
            )
            Text(
                text = stringResource(R.string.main_screen_virtualizer),
                style = AppTheme.typography.labelMedium,
                color = AppTheme.colors.onSurface,
            )
        }
    }
}


/**
 * Draws the compact knob block: two 110dp knobs with one-line labels that are cut with an ellipsis
 * when too long. The labels sit directly under the knobs with zero spacing. The on/off switch is
 * layered over the same Box.
 */
@Composable
private fun KnobsSectionCompact(
    isEnabled: Boolean,
    bassBoost: Float,
    virtualizer: Float,
    knobsEnabled: Boolean,
    onToggle: (Boolean) -> Unit,
    onBassBoostChange: (Float) -> Unit,
    onVirtualizerChange: (Float) -> Unit,
    state: PlayerState,
    amplitude: State<Float>,
    tips: androidx.compose.runtime.snapshots.SnapshotStateList<Tip>?,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircleKnob(
                    value = bassBoost,
                    onValueChange = onBassBoostChange,
                    size = 110.dp,
                    enabled = knobsEnabled,
                )
                Text(
                    text = stringResource(R.string.main_screen_bass_boost),
                    style = AppTheme.typography.bodySmall,
                    color = AppTheme.colors.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircleKnob(
                    value = virtualizer,
                    onValueChange = onVirtualizerChange,
                    size = 110.dp,
                    enabled = knobsEnabled,
                )

                Text(
                    text = stringResource(R.string.main_screen_virtualizer),
                    style = AppTheme.typography.bodySmall,
                    color = AppTheme.colors.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        // Declared after the Row, so it draws on top of the knobs, centred at the top. Its -16dp
        // offset lifts it past the Box's 8dp top padding, overlapping the content above. It adds
        // an EQUALIZER tip just as the large layout's switch does.
        FancySwitch(
            checked = isEnabled,
            onCheckedChange = onToggle,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = (-16).dp)
                .tip(tips) {
                    Tip(
                        cutoutRect = CutoutRect(it, 24.dp),
                        type = TipType.EQUALIZER
                    )
                }
        )
    }
}

/**
 * Builds a horizontally scrolling row in a fixed order: a save button that always uses the
 * selected style, an add button that calls onNavigate, and then one button per preset in list
 * order. Only the preset buttons depend on selectedId.
 */
@Composable
private fun PresetTabsSection(
    selectedId: Long?,
    presets: List<Preset>,
    onPresetClick: (Long) -> Unit,
    onSaveClick: () -> Unit,
    onNavigate: () -> Unit,
    tips: androidx.compose.runtime.snapshots.SnapshotStateList<Tip>?,
) {
    val context = LocalContext.current
    // Preset treated as selected when no preset id is selected
    val customPreset = presets.find { it.id == Int.MIN_VALUE.toLong() }
    
    // Uses 12dp of horizontal content padding, so the first and last buttons can scroll to the
    // edges while resting inset. Items are 8dp apart.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        // Quick Save button
        item {
            // selected = true only picks the highlighted gradient and is not tied to any preset.
            // The save icon adds a PRESET_SAVE tip with 12dp of padding on the top, end and bottom
            // sides, leaving the start side at its default.
            PresetButton(
                selected = true,
                onClick = onSaveClick,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_save),
                    contentDescription = "Save Preset",
                    modifier = Modifier.tip(tips) {
                        Tip(
                            cutoutRect = CutoutRect(
                                layoutCoordinates = it,
                                paddingTop = 12.dp,
                                paddingEnd = 12.dp,
                                paddingBottom = 12.dp
                            ),
                            TipType.PRESET_SAVE
                        )
                    },
                    tint = AppTheme.colors.onPrimary
                )
            }
        }
        
        // Add button (opens the presets screen)
        item {
            // Uses the default unselected style, so this button always shows the plain
            // surface-to-outline gradient.
            PresetButton(
                onClick = onNavigate,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_add),
                    contentDescription = null,
                    tint = AppTheme.colors.onSurface
                )
            }
        }
        
        // Preset buttons
        items(presets.size) { index ->
            val preset = presets[index]
            // When selectedId is set, only the preset with that id is highlighted, even if a
            // preset with id Int.MIN_VALUE exists. When it is null, the preset with id
            // Int.MIN_VALUE is highlighted; if no such preset exists, nothing is, because a null
            // id never equals a Long. For example, selectedId 3 highlights only id 3, and null
            // with presets 1, 2 and Int.MIN_VALUE highlights the third.
            val isSelected = selectedId?.let { it == preset.id } ?: (customPreset?.id == preset.id)
            // Default presets show their own iconRes, and every other preset shows the same
            // generic custom icon.
            val displayIconRes = if (preset.isDefault) preset.iconRes else R.drawable.ic_preset_type_custom
            PresetButton(
                selected = isSelected,
                onClick = { onPresetClick(preset.id) },
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and the name share one colour rule: accent when selected,
                    // onSurfaceVariant otherwise.
                    Icon(
                        painter = painterResource(displayIconRes),
                        contentDescription = null,
                        tint = if (isSelected) AppTheme.colors.accent else AppTheme.colors.onSurfaceVariant
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // Shortens the name to at most ten characters plus an ellipsis. maxLines and
                    // Ellipsis still apply in case even the shortened text does not fit the
                    // button.
                    Text(
                        text = shortDisplayName(preset, context),
                        style = AppTheme.typography.labelMedium,
                        color = if (isSelected) AppTheme.colors.accent else AppTheme.colors.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Draws a rounded 12dp button around any content. When selected it fills with a
 * primaryVariant-to-secondary gradient, and otherwise with surface-to-outline. The accent glow and
 * 2dp accent border are drawn in both states, so only the fill changes.
 */
@Composable
private fun PresetButton(
    selected: Boolean = false,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val brush = if (selected) {
        Brush.horizontalGradient(listOf(AppTheme.colors.primaryVariant, AppTheme.colors.secondary))
    } else {
        Brush.horizontalGradient(listOf(AppTheme.colors.surface, AppTheme.colors.outline))
    }
    // The order of modifiers matters here. The outer 8dp vertical padding lies outside the
    // clickable area, and clip precedes clickable so the ripple stays rounded. The gradient, glow
    // and border are then drawn, and the final 12dp by 8dp padding insets the content inside the
    // border.
    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .background(brush, RoundedCornerShape(12.dp))
            .glow(4.dp, AppTheme.colors.accent, 12.dp)
            .border(width = 2.dp, color = AppTheme.colors.accent, shape = RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

// Display name cut to 10 characters with an ellipsis
private fun shortDisplayName(preset: Preset, context: Context): String {
    // For example, "Electronic Dance" (16 characters) becomes "Electronic…", while a name of
    // exactly 10 characters is returned unchanged. The ellipsis is the single character U+2026, so
    // the result is never longer than 11 characters.
    val displayName = preset.getDisplayName(context)
    return if (displayName.length > 10) displayName.take(10) + "\u2026" else displayName
}
