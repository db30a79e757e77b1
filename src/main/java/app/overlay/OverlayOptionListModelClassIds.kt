package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Get the [GlobalClassIDs] related to [OverlayOptionListModel].
 */
fun OverlayOptionListModel.Companion.classID() = GlobalClassIDs.OverlayOptionListModel
