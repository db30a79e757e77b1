/*
 * Contract for running an interactive login against the service client context, giving back its
 * service result or null when none is produced.
 */
package app.dialog.login

import account.LoginResult
import app.config3.SamConfiguration
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext as ContextSam
import meta.info.cache.ServiceResult

interface LoginHandler {
    suspend fun handleLogin(
        contextSam: ContextSam,
        configuration: SamConfiguration,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<LoginResult>?
}
