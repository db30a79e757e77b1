package de.meldalio.android.compose.ui.templates.catalogWithLanes

/**
 * Private, so only code in this file can use it.
 */
private enum class LaneItemType {
    Landscape,
    Audio,
}
