package de.meldalio.android.compose.ui.templates.catalogWithLanes

/**
 * The kind of a lane of this template; its lane items carry it.
 */
internal enum class LaneItemType {
    Landscape,
    Audio,
}
