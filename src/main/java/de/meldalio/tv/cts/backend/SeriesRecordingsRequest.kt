/*
 * Runs the series-recordings load through ServiceClientCTS.withMetaInfo, tagged with the token's
 * service version.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.UserToken
import meta.info.cache.ServiceResult
import recording.GetSeriesRecordingsParams
import recording.SeriesRecordingItem

/**
 * Turns generic error handling off, unlike settingsRequest; the receiver SystemMonitorRequest
 * becomes the scope's monitor.
 */
internal fun seriesRecordingsRequest(
    userToken: ServiceResult<UserToken>,
    config: CtsConfiguration,
    params: GetSeriesRecordingsParams,
): suspend SystemMonitorRequest.() -> ServiceResult<List<SeriesRecordingItem>> = {
    ServiceClientCTS.withMetaInfo(
        useGenericErrorHandling = false,
        version = userToken.serviceData.version,
        cb = seriesRecordingsScope(config, userToken, this, params),
    )
}
