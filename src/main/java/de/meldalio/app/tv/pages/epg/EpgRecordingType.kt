/*
 * Distinguishes recording one broadcast from recording a whole series.
 */
package de.meldalio.app.tv.pages.epg

enum class EpgRecordingType {
    SingleRecording,
    SeriesRecording
}
