/*
 * Performs one product-suggestions request inside a meta-info scope. The request is built from the
 * captured monitor request, parameters, mapping result, header value and context, then wrapped by
 * the scope's withServerError. The resulting response goes both to MetaInfoSourceData and to a
 * ProductSuggestionsParser that decodes it.
 */
package de.meldalio.tv.vod.backend

import account.MappingIds
import app.commerce.ProductSuggestionsParams
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import meta.info.cache.ServiceResult

internal class ProductSuggestionsCall(
    private val request: SystemMonitorRequest,
    private val params: ProductSuggestionsParams,
    private val serviceResult: ServiceResult<MappingIds>?,
    private val headerValue: String?,
    private val context: ServiceClientContextVod
) : suspend (ServiceClientVod.MetaInfoScope) -> MetaInfoSourceData<ProductSuggestionsV2> {
    override suspend fun invoke(scope: ServiceClientVod.MetaInfoScope): MetaInfoSourceData<ProductSuggestionsV2> {
        val response = scope.withServerError(
            ProductSuggestionsRequest(
                request,
                params,
                serviceResult,
                headerValue,
                context
            )
        )
        // The parser reads the very response stored alongside it, so the decoded suggestions come
        // from that response's body.
        return MetaInfoSourceData(
            response,
            ProductSuggestionsParser(
                scope,
                response
            )
        )
    }
}
