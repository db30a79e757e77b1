/*
 * Loads an already built VOD detail URL through ApplicationClientVod, with monitoring tagged
 * GetVodDetailsById, and pairs each result's data with that URL. Unlike TvDetailsByIdFetcher, it
 * takes the finished URL as input instead of building it from a configuration.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientVod
import vod.output.ResourceBaseResponse

internal class VodDetailsFetcher(
    private val monitoringParameter: SystemMonitoringParameter
) : Function<String, ObservableSource<out Pair<String, ResourceBaseResponse>>> {
    override fun apply(url: String): ObservableSource<out Pair<String, ResourceBaseResponse>> = fetchVodDetails(url)

    private fun fetchVodDetails(url: String) = ApplicationClientVod.loadUrl(url,
            monitoringParameter = monitoringParameter.withCodeID(ServiceClientVod.CodeIDs.GetVodDetailsById))
            .map { result -> Pair(url, result.data) }
}
