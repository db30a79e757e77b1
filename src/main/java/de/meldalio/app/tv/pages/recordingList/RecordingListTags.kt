/*
 * Gives the recording-list model's companion a fixed tag string, which the error handler passes to
 * the log writer.
 */
package de.meldalio.app.tv.pages.recordingList

val RecordingListComponentModel.Companion.TAG: String
    get() = "RecordingListComponentModel"
