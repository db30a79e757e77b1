/*
 * Turns a VOD configuration into a TV details request. The id given at construction is put into
 * the TV detail link template. The resulting URL is loaded through ApplicationClientVod, with the
 * monitoring parameter tagged GetTvDetailsById. Each result is emitted paired with the URL it was
 * loaded from.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.config3.VodConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientVod
import vod.output.ResourceBaseResponse

internal class TvDetailsByIdFetcher(
    private val id: String,
    private val monitoringParameter: SystemMonitoringParameter
) : Function<VodConfiguration, ObservableSource<out Pair<String, ResourceBaseResponse>>> {
    override fun apply(config: VodConfiguration): ObservableSource<out Pair<String, ResourceBaseResponse>> = fetchTvDetails(config)

    private fun fetchTvDetails(config: VodConfiguration): ObservableSource<out Pair<String, ResourceBaseResponse>> {
        // String.replace substitutes every "{id}" occurrence, not just the first.
        val url = config.tvDetailLinkTemplate.replace("{id}", id)
        return ApplicationClientVod.loadUrl(url,
                monitoringParameter = monitoringParameter.withCodeID(ServiceClientVod.CodeIDs.GetTvDetailsById))
                .map { result -> Pair(url, result.data) }
    }
}
