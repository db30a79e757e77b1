/*
 * Gives the recordings page companion its global class identifier, RecordingPage.
 */
package app.recording

import de.meldalio.annotation.identifier.GlobalClassIDs

fun RecordingModels.Companion.recordingPageClassId(): GlobalClassIDs = GlobalClassIDs.RecordingPage
