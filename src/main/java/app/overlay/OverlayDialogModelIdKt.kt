/*
 * Maps OverlayDialogModel2's companion to the OverlayDialogModel entry in GlobalClassIDs.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

fun OverlayDialogModel2.Companion.overlayDialogClassID() = GlobalClassIDs.OverlayDialogModel
