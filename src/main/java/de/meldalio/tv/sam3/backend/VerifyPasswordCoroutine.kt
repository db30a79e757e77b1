package de.meldalio.tv.sam3.backend

import kotlinx.coroutines.NonCancellable as K0_2
import kotlinx.coroutines.withContext
import app.monitoring.context.SystemMonitoringParameter
import samapi.VerifyPasswordResult
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

/**
 * Runs the verification in K0_2. The caller suspends until it finishes, and exceptions propagate
 * unchanged.
 */
internal suspend fun verifyPasswordCoroutine(
        serviceContext: ServiceClientContext,
        configuration: SamConfiguration,
        username: String,
        password: String,
        monitoringParameter: SystemMonitoringParameter) : ServiceResult<VerifyPasswordResult> = withContext(K0_2) {
    verifyPasswordRetryCoroutine(serviceContext, configuration, username, password, monitoringParameter)
}
