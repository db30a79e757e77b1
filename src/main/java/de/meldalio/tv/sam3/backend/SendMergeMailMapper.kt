package de.meldalio.tv.sam3.backend

import Gc.j_2
import Jc.k_2
import Uc.b_2
import de.meldalio.rxjava.fromSuspend
import app.monitoring.context.SystemMonitoringParameter
import account.MergeMailResponse
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

/**
 * Holds the mail inputs for one request. apply only wraps the suspend call; any failure, including
 * a missing endpoint, comes from inside the lambda.
 */
internal class SendMergeMailMapper(
        private val serviceContext: ServiceClientContext,
        private val email: String,
        private val nonce: String,
        private val monitoringParameter: SystemMonitoringParameter
) : k_2<SamConfiguration, j_2<out ServiceResult<MergeMailResponse>>> {

    private fun createSendMergeMailRequest(configuration: SamConfiguration): j_2<out ServiceResult<MergeMailResponse>> {
        return b_2.fromSuspend { sendMergeMailCoroutine(
                serviceContext, configuration, email, nonce, monitoringParameter) }
    }

    override fun apply(t: SamConfiguration): j_2<out ServiceResult<MergeMailResponse>> {
        return createSendMergeMailRequest(t)
    }
}
