package uimodel

/**
 * Pairs the highlighted cutout area with where its tip goes.
 */
import tips.TipType

data class Tip(val cutoutRect: CutoutRect, val type: TipType)
