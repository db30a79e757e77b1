/*
 * Returns a service result's data payload for use in an Rx map step, examining no other part of
 * the result.
 */
package app.channel2

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

object ResultUnwrapper : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(it: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse = it.data
}
