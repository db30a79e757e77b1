/*
 * Turns each combined pair of mapping result and URL into an observable that runs one
 * product-suggestions request, for use in switchMap.
 */
package de.meldalio.tv.vod.backend

import app.monitoring.context.SystemMonitoringParameter
import account.MappingIds
import app.commerce.ProductSuggestionsParams
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.rxjava.Observables
import meta.info.cache.ServiceResult
import kotlin.Pair

internal class ProductSuggestionsMapper(
    private val context: ServiceClientContextVod,
    private val params: ProductSuggestionsParams,
    private val monitoringParameter: SystemMonitoringParameter
) :
    Function<Pair<ServiceResult<MappingIds>, String>, ObservableSource<ServiceResult<ProductSuggestionsV2>>> {

    /**
     * Here the pair is ordered mapping result first and URL second, unlike the resource and
     * continue-watching mappers. The order follows ProductSuggestionsSupplier, which combines the
     * token stream before the base URL.
     */
    override fun apply(t: Pair<ServiceResult<MappingIds>, String>): ObservableSource<ServiceResult<ProductSuggestionsV2>> =
        ProductSuggestionsCoroutine(
            context,
            params,
            t.first,
            t.second,
            monitoringParameter
        ).run {
            Observables.fromSuspend { invoke() }
        }
}
