/*
 * Runs the password verification shielded from coroutine cancellation, so that cancelling the
 * caller does not stop the request or its refresh-token handling partway.
 */
package de.meldalio.tv.sam3.backend

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.monitoring.context.SystemMonitoringParameter
import samapi.VerifyPasswordResult
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

/**
 * Runs the verification in NonCancellable. The caller suspends until it finishes, and exceptions propagate
 * unchanged.
 */
internal suspend fun verifyPasswordCoroutine(
        serviceContext: ServiceClientContext,
        configuration: SamConfiguration,
        username: String,
        password: String,
        monitoringParameter: SystemMonitoringParameter) : ServiceResult<VerifyPasswordResult> = withContext(NonCancellable) {
    // The mutex release and the token save inside this call also run to the end when the outer
    // coroutine is cancelled.
    verifyPasswordRetryCoroutine(serviceContext, configuration, username, password, monitoringParameter)
}
