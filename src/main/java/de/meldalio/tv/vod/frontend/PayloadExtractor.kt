/*
 * Returns the RestResponse held in a service result and discards the wrapper, so later operators
 * work with the response directly.
 */
package de.meldalio.tv.vod.frontend

import dnscache.RestResponse
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult

internal object PayloadExtractor : Function<ServiceResult<RestResponse>, RestResponse> {
    override fun apply(t: ServiceResult<RestResponse>): RestResponse {
        return t.data
    }
}
