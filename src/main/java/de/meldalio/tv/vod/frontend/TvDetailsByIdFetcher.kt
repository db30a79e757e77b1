package de.meldalio.tv.vod.frontend

import Gc.j_2
import Jc.k_2
import app.config3.VodConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientVod
import vod.output.ResourceBaseResponse

/**
 * The id is fixed at construction. Each apply call builds the TV detail URL from the configuration
 * it is given.
 */
internal class TvDetailsByIdFetcher(
    private val id: String,
    private val monitoringParameter: SystemMonitoringParameter
) : k_2<VodConfiguration, j_2<out Pair<String, ResourceBaseResponse>>> {
    override fun apply(config: VodConfiguration): j_2<out Pair<String, ResourceBaseResponse>> = fetchTvDetails(config)

    private fun fetchTvDetails(config: VodConfiguration): j_2<out Pair<String, ResourceBaseResponse>> {
        // Every "{id}" is replaced. A template without the placeholder sends every id to the same
        // URL.
        val url = config.tvDetailLinkTemplate.replace("{id}", id)
        return ApplicationClientVod.fetchFromUrl<ResourceBaseResponse>(url,
                codeId = monitoringParameter.forCodeId(ServiceClientVod.CodeIDs.GetTvDetailsById))
                .o0 { result -> Pair(url, result.serviceData) }
    }
}
