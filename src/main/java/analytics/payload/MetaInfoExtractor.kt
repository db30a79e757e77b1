package analytics.payload

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object MetaInfoExtractor : Function<ServiceResult<ResourceBaseResponse?>, ResourceBaseResponse?> {

    override fun apply(responseMetaInfoService: ServiceResult<ResourceBaseResponse?>): ResourceBaseResponse? {
        return extractMetaInfo(responseMetaInfoService)
    }

    /**
     * Returns the service result unchanged; a null result passes through as null.
     */
    fun extractMetaInfo(responseMetaInfoService: ServiceResult<ResourceBaseResponse?>): ResourceBaseResponse? {
        return responseMetaInfoService.result
    }
}
