/*
 * Sends an Amazon account merge request through the context's service client and returns its
 * ServiceResult. The request carries the configured account endpoint base plus the given Amazon
 * token, nonce and one-time code.
 */
package de.meldalio.tv.sam3.backend

import de.meldalio.errorhandling.IllegalStateException
import app.monitoring.context.SystemMonitoringParameter
import account.MergeAccountParams
import account.MergeAccountResponse
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

internal suspend fun mergeAmazonAccountCoroutine(
        serviceContext: ServiceClientContext,
        configuration: SamConfiguration,
        amazonToken: String,
        nonce: String,
        otp: String,
        monitoringParameter: SystemMonitoringParameter
): ServiceResult<MergeAccountResponse> {
    // A null aasEndpointBase throws before the service client is called, so no request goes out
    // without an endpoint.
    return serviceContext.serviceClient.mergeAmazonAccount(MergeAccountParams(
            configuration.aasEndpointBase ?: throw IllegalStateException("no aasEndpoint set in DCM"),
            amazonToken,
            nonce,
            otp), monitoringParameter)
}
