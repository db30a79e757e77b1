/*
 * Strips the service result wrapper from a continue watching lane response and returns the
 * contained data, so downstream operators receive the response alone.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import tvhs.model.ContinueWatchingLaneResponse

internal object InfrastructureExtractor : Function<ServiceResult<ContinueWatchingLaneResponse>, ContinueWatchingLaneResponse> {
    override fun apply(t: ServiceResult<ContinueWatchingLaneResponse>): ContinueWatchingLaneResponse {
        return t.data
    }
}
