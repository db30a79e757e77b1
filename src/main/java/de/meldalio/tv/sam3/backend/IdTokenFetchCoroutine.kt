/*
 * Runs the id-token login as a suspend function: it reads the session's login lock and hands it,
 * with the account, configuration, device and monitoring data, to IdTokenLoginCoroutine.
 */
package de.meldalio.tv.sam3.backend

import account.LoginOutcome
import meta.info.cache.ServiceResult
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.monitoring.context.SystemMonitoringParameter

class IdTokenFetchCoroutine(
        private val session: ServiceClientContext,
        private val accountId: String,
        private val config: SamConfiguration,
        private val deviceId: String,
        private val request: SystemMonitoringParameter) : suspend () -> ServiceResult<LoginOutcome> {

    override suspend fun invoke(): ServiceResult<LoginOutcome> {
        val lock = session.loginLock
        // the login itself runs without cancellation
        return withContext(NonCancellable) {
            IdTokenLoginCoroutine(lock, session, accountId, config, deviceId, request)()
        }
    }

}
