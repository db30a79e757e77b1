package de.meldalio.app.tv.pages.recordingList

/**
 * Visible only within this file, so no other file can reference it.
 */
private enum class RecordingPageMode {
    Planned, Finished, Unknown
}
