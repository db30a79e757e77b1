/*
 * Combines the fetch, the decoder and the expiry mapper into one MetaInfoSourceData for the
 * series-recordings load. The HTTP call runs at once inside withServerError, while decoding and
 * expiry stay lambdas over that same response.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import meta.info.cache.ServiceResult
import cts.model.UserToken
import recording.GetSeriesRecordingsParams
import recording.SeriesRecordingItem

/**
 * Runs with a MetaInfoScope receiver, which supplies withServerError.
 */
internal fun seriesRecordingsScope(
    config: CtsConfiguration,
    userToken: ServiceResult<UserToken>,
    monitor: SystemMonitorRequest,
    params: GetSeriesRecordingsParams,
): suspend ServiceClientCTS.MetaInfoScope.() -> MetaInfoSourceData<List<SeriesRecordingItem>> = {
    val response = withServerError { seriesRecordingsFetch(config, userToken, monitor, params)() }
    MetaInfoSourceData(
        responseJson = response,
        response = seriesRecordingsDecoder(response),
        expirationData = seriesRecordingsMapper(response),
    )
}
