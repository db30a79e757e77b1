/*
 * Fetches details for a fixed list of ids once a VodConfiguration arrives. It issues one load per
 * id and combines the answers with combineLatestList. TypedListCollector then turns them into one
 * service result holding the VodDetailsResponse items.
 */
package de.meldalio.tv.vod.frontend

import app.config3.VodConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.combineLatestList
import de.meldalio.tv.vod.backend.ServiceClientVod
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import meta.info.cache.ServiceResult
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse

internal class ManyVodDetailsLoader(
    private val monitoringParameter: SystemMonitoringParameter,
    private val ids: List<String>
) : Function<VodConfiguration, ObservableSource<out ServiceResult<List<VodDetailsResponse>>>> {
    override fun apply(t: VodConfiguration): ObservableSource<out ServiceResult<List<VodDetailsResponse>>> {
        val detailsMonitoringParameter = monitoringParameter.withCodeID(ServiceClientVod.CodeIDs.GetManyVodDetailsById)
        // Each URL is vodDetailLinkTemplate with every "{id}" replaced verbatim by the id. For
        // example, a template ending in details/{id} with ids a and b gives two loads ending in
        // details/a and details/b. All the loads share one monitoring parameter tagged
        // GetManyVodDetailsById.
        return Observables.combineLatestList(ids.map {
            ApplicationClientVod.loadUrl(
                url = t.vodDetailLinkTemplate
                    .replace("{id}", it),
                monitoringParameter = detailsMonitoringParameter)
        })
            .map(TypedListCollector)
    }
}
