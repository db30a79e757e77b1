/*
 * Verifies a password with the stored refresh token under a shared lock, and stores the token the
 * response returns. If the server rejects the refresh token, the stored one is cleared and saved
 * before the error is rethrown.
 */
package de.meldalio.tv.sam3.backend

import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import app.monitoring.context.SystemMonitoringParameter
import account.VerifyPasswordRequest
import samapi.VerifyPasswordResult
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult
import cache.copyItem

internal suspend fun verifyPasswordRetryCoroutine(
        serviceContext: ServiceClientContext,
        configuration: SamConfiguration,
        username: String,
        password: String,
        monitoringParameter: SystemMonitoringParameter): ServiceResult<VerifyPasswordResult> {

    val mutex = ServiceClientCacheSam.mutex
    // The acquire stays outside try, so the finally block releases only a lock this call actually
    // holds.
    mutex.acquire()
    return try {
        serviceContext.serviceClient.verifyPassword(
            configuration,
            VerifyPasswordRequest(username, serviceContext.refreshToken, password),
            monitoringParameter
        ).also {
            // The token from the response replaces the one that was sent, and it is persisted at
            // once.
            serviceContext.refreshToken = it.data.refreshToken
            serviceContext.save()
        }.copyItem()
    } catch (ex: Sam3InvalidRefreshTokenError) {
        // the stored refresh token is dropped before the error is passed on
        serviceContext.refreshToken = null
        serviceContext.save()
        throw ex
    } finally {
        // The release runs on success, on the rethrown token error and on any other exception
        // alike.
        mutex.release()
    }
}
