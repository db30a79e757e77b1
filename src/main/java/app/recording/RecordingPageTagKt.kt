/*
 * Gives the recordings page companion its fixed tag string, RecordingPage.
 */
package app.recording

fun RecordingModels.Companion.recordingPageTag(): String = "RecordingPage"
