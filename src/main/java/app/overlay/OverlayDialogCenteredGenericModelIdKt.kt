/*
 * Maps the centered generic dialog model's companion to its GlobalClassIDs entry, used for
 * classId.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

fun OverlayDialogCenteredGenericModel.Companion.overlayDialogCenteredGenericClassID() =
    GlobalClassIDs.OverlayDialogCenteredGenericModel
