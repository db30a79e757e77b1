package de.meldalio.tv.sam3.backend

import Gc.j_2
import Jc.k_2
import Uc.b_2
import de.meldalio.rxjava.fromSuspend
import app.monitoring.context.SystemMonitoringParameter
import account.MergeAccountResponse
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

/**
 * Holds the merge inputs for one request. apply does not send anything itself; it wraps the
 * suspend call in b_2.fromSuspend with whatever configuration it receives.
 */
internal class MergeAmazonAccountMapper(
        private val serviceContext: ServiceClientContext,
        private val amazonToken: String,
        private val nonce: String,
        private val otp: String,
        private val monitoringParameter: SystemMonitoringParameter
) : k_2<SamConfiguration, j_2<out ServiceResult<MergeAccountResponse>>> {

    private fun createMergeAmazonAccountRequest(configuration: SamConfiguration): j_2<out ServiceResult<MergeAccountResponse>> {
        // A missing endpoint is thrown from inside the lambda, so it surfaces wherever
        // b_2.fromSuspend runs it.
        return b_2.fromSuspend { mergeAmazonAccountCoroutine(
                serviceContext, configuration, amazonToken, nonce, otp, monitoringParameter) }
    }

    override fun apply(t: SamConfiguration): j_2<out ServiceResult<MergeAccountResponse>> {
        return createMergeAmazonAccountRequest(t)
    }
}
