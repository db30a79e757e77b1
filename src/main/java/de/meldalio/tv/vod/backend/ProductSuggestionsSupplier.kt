/*
 * Builds the product-suggestions stream from the latest account token and base URL. It requests
 * again on every change and adds caching and offline retry.
 */
package de.meldalio.tv.vod.backend

import app.monitoring.context.SystemMonitoringParameter
import app.commerce.ProductSuggestionsParams
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import meta.info.cache.ServiceResult
import urls.VodUrlProvider

internal class ProductSuggestionsSupplier(
    private val monitoringParameter: SystemMonitoringParameter,
    private val context: ServiceClientContextVod,
    private val params: ProductSuggestionsParams
) : () -> Observable<ServiceResult<ProductSuggestionsV2>> {
    override fun invoke(): Observable<ServiceResult<ProductSuggestionsV2>> {
        val tokenCache = ServiceClientCacheVod.tokenObservable(monitoringParameter = monitoringParameter)
        val dataCache = VodUrlProvider.baseUrl(monitoringParameter)

        // Putting the token first and the URL second fixes the pair order that
        // ProductSuggestionsMapper expects. switchMap abandons the previous request whenever
        // either source emits.
        return Observables.combineLatest(tokenCache, dataCache).switchMap(
            ProductSuggestionsMapper(
                context,
                params,
                monitoringParameter
            )
        ).run {
            val cache = with(ServiceClientCacheVod) { cachedOrRefresh() }
            // Unlike the continue-watching lane, no fallback is attached at this level.
            ObservableConnectionManager.retryWhenOffline(cache, context.connectionManager)
        }
    }
}
