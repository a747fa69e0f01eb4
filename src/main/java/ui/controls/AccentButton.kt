/*
 * Draws a tappable rounded label button whose fill is a caller brush, a solid colour or the
 * theme's accent gradient, chosen through default parameters; the brush default reads color, so
 * passing a brush makes color irrelevant.
 */
package ui.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/**
 * Rounded button filled with [brush] (a solid [color] when only that is given, else the accent
 * gradient), with its label in [contentColor]. A disabled button is dimmed and
 * ignores taps.
 */
@Composable
fun AccentButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = Color.Unspecified,
    brush: Brush = if (color.isSpecified) SolidColor(color)
    else Brush.horizontalGradient(listOf(AppTheme.colors.accent, AppTheme.colors.accentDark)),
    contentColor: Color = AppTheme.colors.onSelected,
    style: TextStyle = AppTheme.typography.button.copy(fontWeight = FontWeight.SemiBold),
) {
    // One 12dp shape serves both clip and background, so the fill, the ripple and the touch area
    // share the same corners.
    val shape = RoundedCornerShape(12.dp)
    // Alpha comes first, so fill and label are dimmed together when disabled; padding comes last,
    // so the 12dp inset lies inside the tappable area rather than outside it.
    Box(
        modifier = modifier
            .alpha(if (enabled) 1f else 0.5f)
            .clip(shape)
            .background(brush, shape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // textAlign Center matters once the label wraps onto several lines; contentAlignment alone
        // only centres the text box, not each line.
        Text(text = text, color = contentColor, style = style, textAlign = TextAlign.Center)
    }
}
