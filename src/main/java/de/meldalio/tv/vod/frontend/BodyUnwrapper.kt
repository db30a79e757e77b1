/*
 * Yields the data payload of a ResourceBaseResponse service result and passes nothing else that
 * the result carries.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object BodyUnwrapper : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(t: ServiceResult<ResourceBaseResponse>) = t.data
}
