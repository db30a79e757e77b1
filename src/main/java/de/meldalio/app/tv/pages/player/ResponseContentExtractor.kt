package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function as k_2
import vod.output.ResourceBaseResponse
import meta.info.cache.ServiceResult

/**
 * Keeps only the response data from a ServiceResult.
 */
object ResponseContentExtractor : k_2<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(response: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse = response.data
}
