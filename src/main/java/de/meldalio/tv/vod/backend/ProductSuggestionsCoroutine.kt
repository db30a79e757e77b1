/*
 * Carries the parameters, account mapping result and URL for one product-suggestions request. When
 * invoked, it delegates to the service client's fetchCpdsItem and passes the context itself as the
 * first argument.
 */
package de.meldalio.tv.vod.backend

import app.monitoring.context.SystemMonitoringParameter
import account.MappingIds
import app.commerce.ProductSuggestionsParams
import meta.info.cache.ServiceResult
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2

internal class ProductSuggestionsCoroutine(
    private val context: ServiceClientContextVod,
    private val params: ProductSuggestionsParams,
    private val result: ServiceResult<MappingIds>,
    private val url: String,
    private val monitoringParameter: SystemMonitoringParameter
) {
    suspend operator fun invoke(): ServiceResult<ProductSuggestionsV2> {
        val backend = context.serviceClient
        return backend.fetchCpdsItem(context, params, result, url, monitoringParameter)
    }
}
