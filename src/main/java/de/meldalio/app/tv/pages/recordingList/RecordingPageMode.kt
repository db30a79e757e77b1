package de.meldalio.app.tv.pages.recordingList

/**
 * The page mode of the recordings page's model and its filter and sort helpers.
 */
internal enum class RecordingPageMode {
    Planned, Finished, Unknown
}
