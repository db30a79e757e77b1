package theme

import tv.theme.TvDimensions

/** The share of a tile's area (0..1) that must be on screen before the tile counts as seen. */
fun TvDimensions.visibilityThreshold(): Float = 0.01f
