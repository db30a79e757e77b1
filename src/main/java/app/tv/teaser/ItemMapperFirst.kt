/*
 * An Rx mapping function that unwraps a ServiceResult to its ResourceBaseResponse data, for use in
 * a map step.
 */
package app.tv.teaser

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object ItemMapperFirst : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(it: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse =
        it.data
}
