/*
 * Maps OverlayTilePanelModel's companion to its fixed GlobalClassIDs entry, which the model uses
 * as its classId.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

fun OverlayTilePanelModel.Companion.classID(): GlobalClassIDs =
    GlobalClassIDs.OverlayTilePanelModel
