/*
 * Holds the inputs for one resource request and, when invoked, delegates to the service client's
 * fetchResourceIfModified.
 */
package de.meldalio.tv.vod.backend

import app.monitoring.context.SystemMonitoringParameter
import account.MappingIds
import app.lanes.GetResourceParams
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal class ResourceFetchCoroutine(
    private val context: ServiceClientContextVod,
    private val params: GetResourceParams,
    private val result: ServiceResult<MappingIds>,
    private val url: String,
    private val monitoringParameter: SystemMonitoringParameter
) {
    suspend operator fun invoke(): ServiceResult<ResourceBaseResponse> {
        val backend = context.serviceClient
        // Null is passed for both arguments between params and the mapping result, so this class
        // supplies no values for them.
        return backend.fetchResourceIfModified(context, params,  null, null, result, url, monitoringParameter)
    }
}
