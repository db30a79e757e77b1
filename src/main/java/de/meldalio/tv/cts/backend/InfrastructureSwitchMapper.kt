/*
 * Turns one combined configuration, login result and user-check value into a startup load through
 * the session's service client. The login's access token replaces the one in tokenParams, the
 * login's service-data version is passed along, and the Unit from the user check is ignored.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsBaseConfiguration
import app.monitoring.context.SystemMonitoringParameter
import account.LoginResult
import cts.model.TokenParams
import cts.model.UserTokenResponse
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import meta.info.cache.ServiceResult

internal class InfrastructureSwitchMapper(
        private val syncSession: SyncSession,
        private val tokenParams: TokenParams,
        private val systemMonitoringParameter: SystemMonitoringParameter,
) : Function<Triple<CtsBaseConfiguration, ServiceResult<LoginResult>, Unit>, Observable<ServiceResult<UserTokenResponse>>> {
    override fun apply(
            t: Triple<CtsBaseConfiguration, ServiceResult<LoginResult>, Unit>): Observable<ServiceResult<UserTokenResponse>> {
        val configuration = t.first
        val loginResult = t.second

        // Each combination gets a new Observable, so the upstream switchMap can drop a stale load
        // when its inputs change.
        return Observables.fromSuspend {
            syncSession.serviceClient.loadStartup(syncSession, configuration,
                    tokenParams.copy(accessToken = loginResult.data.access_token),
                    loginResult.serviceData.version, systemMonitoringParameter)
        }
    }
}
