/*
 * Links OverlayRecordingConfirmationModel's companion to its global identifier, read by classId.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

val OverlayRecordingConfirmationModel.Companion.classID get() = GlobalClassIDs.OverlayRecordingConfirmationModel
