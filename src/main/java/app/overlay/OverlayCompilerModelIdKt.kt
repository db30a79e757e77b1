/*
 * Maps the compiler overlay model's companion to its GlobalClassIDs entry, which supplies the
 * model's classId.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

fun OverlayCompilerModel.Companion.overlayCompilerClassID() = GlobalClassIDs.OverlayCompilerModel
