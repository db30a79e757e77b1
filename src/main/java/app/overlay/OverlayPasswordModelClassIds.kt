package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Get the [GlobalClassIDs] related to [OverlayPasswordModel].
 */
fun OverlayPasswordModel.Companion.classID(): GlobalClassIDs = GlobalClassIDs.OverlayPasswordModel
