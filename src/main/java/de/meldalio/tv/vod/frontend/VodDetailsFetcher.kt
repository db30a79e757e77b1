package de.meldalio.tv.vod.frontend

import Gc.j_2
import Jc.k_2
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientVod
import vod.output.ResourceBaseResponse

/**
 * Unlike TvDetailsByIdFetcher, this takes a finished URL, for example from ConfigIdUrlMapper, and
 * reports under GetVodDetailsById.
 */
internal class VodDetailsFetcher(
    private val monitoringParameter: SystemMonitoringParameter
) : k_2<String, j_2<out Pair<String, ResourceBaseResponse>>> {
    override fun apply(url: String): j_2<out Pair<String, ResourceBaseResponse>> = fetchVodDetails(url)

    private fun fetchVodDetails(url: String) = ApplicationClientVod.fetchFromUrl<ResourceBaseResponse>(url,
            codeId = monitoringParameter.forCodeId(ServiceClientVod.CodeIDs.GetVodDetailsById))
            .o0 { result -> Pair(url, result.serviceData) }
}
