/*
 * Asks the service client to send an account merge mail to the given address and returns its
 * ServiceResult. The request holds the configured endpoint base, the email and the nonce.
 */
package de.meldalio.tv.sam3.backend

import de.meldalio.errorhandling.IllegalStateException
import app.monitoring.context.SystemMonitoringParameter
import account.SendMergeMailParams as MergeMailRequest
import account.SendMergeMailResponse as MergeMailResponse
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

internal suspend fun sendMergeMailCoroutine(
        serviceContext: ServiceClientContext,
        configuration: SamConfiguration,
        email: String,
        nonce: String,
        monitoringParameter: SystemMonitoringParameter
): ServiceResult<MergeMailResponse> {
    // A null aasEndpointBase throws IllegalStateException before the request is built.
    return serviceContext.serviceClient.sendMergeMail(MergeMailRequest(
            configuration.aasEndpointBase ?: throw IllegalStateException("no aasEndpoint set in DCM"),
            email,
            nonce), monitoringParameter)
}
