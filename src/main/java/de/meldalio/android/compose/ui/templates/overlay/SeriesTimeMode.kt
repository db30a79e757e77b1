/*
 * Four series-recording choices, with Divider kept as a constant of its own.
 */
package de.meldalio.android.compose.ui.templates.overlay

enum class SeriesTimeMode{
    NoSeriesRecording,
    Divider,
    RecordEverything,
    RecordThisTimeframeOnly
}
