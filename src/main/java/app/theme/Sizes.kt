/*
 * Holds fixed dp sizes for buttons and icons, with defaults per field.
 */
package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Sizes(
    val bigButtonHeight: Dp = 56.dp,

    val icon: Dp = 48.dp,
    val playerControlIcon: Dp = 20.dp,
    val smallIcon: Dp = 24.dp,
    val tinyIcon: Dp = 16.dp,
)
