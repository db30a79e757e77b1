/*
 * Performs one id-token login through the session's service client while holding a permit of
 * ServiceClientCacheSam.mutex, so logins sharing it run one at a time. On success the returned
 * refresh token is written into the session and saved before the result is copied out. An aborted
 * login releases the lock and yields LoggedOut. An invalid access or refresh token clears the
 * stored refresh token and rethrows the error.
 */
package de.meldalio.tv.sam3.backend

import account.GetIdTokenParams
import account.LoggedOut
import account.LoginOutcome
import meta.info.cache.ServiceResult
import cache.copyItem
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import de.meldalio.tv.sam3.common.Sam3InvalidAccessTokenError
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import de.meldalio.tv.sam3.common.Sam3LoginAborted
import kotlinx.coroutines.sync.withPermit
import login.LoginLock
import app.monitoring.context.SystemMonitoringParameter

class IdTokenLoginCoroutine(
        private val lock: LoginLock,
        private val session: ServiceClientContext,
        private val accountId: String,
        private val config: SamConfiguration,
        private val deviceId: String,
        private val request: SystemMonitoringParameter) {

    suspend operator fun invoke(): ServiceResult<LoginOutcome> {
        ServiceClientCacheSam.mutex.withPermit {
            // An invalid lock short-circuits to LoggedOut without a server call; returning from
            // inside withPermit still gives the permit back.
            if (!lock.isValid()) {
                return ServiceResult(LoggedOut)
            }
            // Exceptions other than the three caught below propagate with the session left
            // unchanged.
            return try {
                session.serviceClient.login(session, GetIdTokenParams(accountId,
                        config,
                        session.username,
                        session.password,
                        deviceId = deviceId),
                        request).apply {
                    session.refreshToken = this.data.refreshToken
                    session.save()
                }.copyItem()
            } catch (exception: Sam3LoginAborted) {
                lock.release()
                ServiceResult(LoggedOut)
            } catch (exception: Sam3InvalidAccessTokenError) {
                // Clearing and saving before rethrowing means the session no longer holds the
                // rejected refresh token when the error reaches the retry logic upstream.
                session.refreshToken = null
                session.save()
                throw exception
            } catch (exception: Sam3InvalidRefreshTokenError) {
                session.refreshToken = null
                session.save()
                throw exception
            }
        }
    }

}
