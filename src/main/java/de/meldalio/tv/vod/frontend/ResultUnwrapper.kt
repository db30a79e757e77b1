/*
 * For each service result emitted upstream, hands its ResourceBaseResponse data to the next
 * operator and leaves the wrapper behind.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

/**
 * Unwraps the response.
 */
internal object ResultUnwrapper : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(t: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse = t.data
}
