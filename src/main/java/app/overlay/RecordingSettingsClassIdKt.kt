/*
 * Links RecordingSettingsModel's companion to its global identifier, read by classId.
 */
package app.overlay

import de.meldalio.annotation.identifier.GlobalClassIDs

val RecordingSettingsModel.Companion.classID get() = GlobalClassIDs.OverlayRecordingSettingsModel
