/*
 * Unwraps a service result to its data payload, so a stream of cache results can continue as plain
 * resource responses.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import vod.output.ResourceBaseResponse
import meta.info.cache.ServiceResult

object ResponseContentExtractor : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(response: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse = response.data
}
