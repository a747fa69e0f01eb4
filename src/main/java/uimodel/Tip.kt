package uimodel

import tips.TipType

/**
 * Pairs the highlighted cutout area with the tip shown for it.
 */
data class Tip(val cutoutRect: CutoutRect, val type: TipType)
