package z8

/**
 * Pairs the highlighted cutout area with where its tip goes.
 */
data class Tip(val cutoutRect: CutoutRect, val tip: TipPosition)
