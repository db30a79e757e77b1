/*
 * Adapts a monitor request into a product-suggestions lookup. The mapping result goes to
 * ServiceClientVod.withMetaInfo and also into the ProductSuggestionsCall, whose request uses it
 * for headers, while the header value and context are passed through unchanged.
 */
package de.meldalio.tv.vod.backend

import account.MappingIds
import app.commerce.ProductSuggestionsParams
import app.userdata.SystemMonitorRequest
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import meta.info.cache.ServiceResult

internal class ProductSuggestionsFetch(
    private val serviceResult: ServiceResult<MappingIds>?,
    private val params: ProductSuggestionsParams,
    private val headerValue: String?,
    private val context: ServiceClientContextVod
) : suspend (SystemMonitorRequest) -> ServiceResult<ProductSuggestionsV2> {
    override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<ProductSuggestionsV2> {
        return ServiceClientVod.withMetaInfo(
            serviceResult,
            ProductSuggestionsCall(request, params, serviceResult, headerValue, context)
        )
    }
}
