/*
 * Maps the tile-list overlay model to its global class ID.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

fun OverlayTileListModel.Companion.classID(): GlobalClassIDs = GlobalClassIDs.OverlayWithTileModel
