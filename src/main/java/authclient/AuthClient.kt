package authclient

import account.MappingIds
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/** The sign-in service's tokens for other apps: a token of [scope] issued to [clientId] as the authorized party. */
object AuthClient {
    fun fetchAuthData(clientId: String?, scope: String, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<MappingIds>> =
        ApplicationClientSam.getIdTokenForClient(scope, clientId, monitoringParams)
}
