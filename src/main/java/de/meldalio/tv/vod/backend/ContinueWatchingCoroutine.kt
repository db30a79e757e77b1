/*
 * Holds the inputs for one continue-watching request and, when invoked, passes them unchanged to
 * the service client's fetchOverview suspend call, returning its service result.
 */
package de.meldalio.tv.vod.backend

import account.MappingIds
import app.lanes.MyVodBackend
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ContinueWatchingParams

internal class ContinueWatchingCoroutine(
    private val context: ServiceClientContextVod,
    private val params: ContinueWatchingParams,
    private val result: ServiceResult<MappingIds>,
    private val url: String,
    private val monitoringParameter: SystemMonitoringParameter
) {
    suspend operator fun invoke(): ServiceResult<ContinueWatchingLaneResponse> {
        // The client is read from the context each time the request is invoked, not when the
        // object is built.
        val backend: MyVodBackend = context.serviceClient
        return backend.fetchOverview(context, params, result, url, monitoringParameter)
    }
}
