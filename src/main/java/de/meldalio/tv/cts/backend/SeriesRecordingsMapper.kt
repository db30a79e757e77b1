package de.meldalio.tv.cts.backend

import cache.MetaInfoSourceData
import dnscache.RestResponse
import dnscache.headerDate
import recording.SeriesRecordingItem
import java.util.Date

/** Expires at whichever comes first: the response's Date header or [ServiceClientCTS.duration] from now. */
internal fun seriesRecordingsMapper(response: RestResponse): (List<SeriesRecordingItem>) -> MetaInfoSourceData.ExpirationData =
    {
        MetaInfoSourceData.ExpirationData(listOfNotNull(response.headerDate, Date(Date().time + ServiceClientCTS.duration.inWholeMilliseconds)).min())
    }
