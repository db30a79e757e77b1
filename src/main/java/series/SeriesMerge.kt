package series

import feeds.LogicalChannelData
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem

/**
 * Whether [recording] was made by the series recording [series]: the series is recorded (not only
 * grouped) and its stations (station short guids; none means every station) hold the recording's
 * station.
 */
fun mergeSeries(recording: SingleRecordingItem, series: ExtendedSeriesRecordingItem?, channels: LogicalChannelData): Boolean {
    val seriesRecording = series?.series ?: return false
    val station = channels.findByStationId(recording.listing.stationId)?.findPhysicalChannel(recording.listing.stationId)
    return seriesRecording.stationReferences.isEmpty() || station?.shortGuid in seriesRecording.stationReferences
}
