package de.meldalio.tv.sam3.backend

import Gc.j_2
import Jc.k_2
import Uc.b_2
import de.meldalio.rxjava.fromSuspend
import app.monitoring.context.SystemMonitoringParameter
import samapi.VerifyPasswordResult
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

/**
 * Holds the credentials for one verification. apply only wraps the suspend call in
 * b_2.fromSuspend, so the request and its token update happen when that wrapper runs the lambda.
 */
internal class VerifyPasswordMapper(
        private val serviceContext: ServiceClientContext,
        private val username: String,
        private val password: String,
        private val monitoringParameter: SystemMonitoringParameter
) : k_2<SamConfiguration, j_2<out ServiceResult<VerifyPasswordResult>>> {

    private fun createVerifyPasswordRequest(configuration: SamConfiguration): j_2<out ServiceResult<VerifyPasswordResult>> {
        return b_2.fromSuspend { verifyPasswordCoroutine(
            serviceContext, configuration, username, password, monitoringParameter) }
    }

    override fun apply(t: SamConfiguration): j_2<out ServiceResult<VerifyPasswordResult>> {
        return createVerifyPasswordRequest(t)
    }
}
