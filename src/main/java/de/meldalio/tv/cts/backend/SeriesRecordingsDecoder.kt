package de.meldalio.tv.cts.backend

import dnscache.RestResponse
import recording.SeriesRecordingItem

/** Decodes the GetSeriesRecordings payload lazily; a missing body is read as `[]`. */
internal fun seriesRecordingsDecoder(
    response: RestResponse,
): () -> List<SeriesRecordingItem> = {
    val text = response.responseText ?: "[]"
    ServiceClientCTS.json.decodeFromString<List<SeriesRecordingItem>>(text)
}
