package app.valrevik

import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp

/** The image that overlaps a dialog card's top edge; the dialog places it with the given modifier. */
class DialogIcon(private val painter: Painter) {
    @Composable
    fun Content(modifier: Modifier) {
        Image(painter = painter, contentDescription = null, modifier = modifier, contentScale = ContentScale.Inside)
    }
}

@Composable
fun Painter.rememberDialogIcon(): DialogIcon = remember(this) { DialogIcon(this) }

/** A blurred halo of [color] around a rounded shape. */
fun Modifier.glow(radius: Dp, color: Color, cornerRadius: Dp): Modifier =
    dropShadow(color = color, blurRadius = radius, shape = RoundedCornerShape(cornerRadius))
