/*
 * Unwraps a ServiceResult to the ResourceBaseResponse it carries, either as an RxJava Function or
 * through a direct call.
 */
package analytics.payload

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object MetaInfoExtractor : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {

    /**
     * Delegates to extractMetaInfo, so both entry points return the same data.
     */
    override fun apply(responseMetaInfoService: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse {
        return extractMetaInfo(responseMetaInfoService)
    }

    /**
     * Returns the data the service result carries.
     */
    fun extractMetaInfo(responseMetaInfoService: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse {
        return responseMetaInfoService.data
    }
}
