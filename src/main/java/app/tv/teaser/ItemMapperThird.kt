/*
 * Identical to ItemMapperSecond: an Rx function that reduces a ServiceResult to its data field.
 */
package app.tv.teaser

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object ItemMapperThird : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(t: ServiceResult<ResourceBaseResponse>) = t.data
}
