package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Supplies the dialog's class id from the global ID table.
 */
fun OverlayPinModel.Companion.overlayPinClassId() = GlobalClassIDs.OverlayPinModel
