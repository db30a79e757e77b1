/*
 * Declares suspending calls that fetch a token and a salt, each taking a client context, request
 * parameters and monitoring parameters.
 */
package app.auth.request

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.padi.backend.ServiceClientCachePADI2
import meta.info.cache.ServiceResult
import padi.model.GetSaltResponse
import padi.model.GetTokenResponse

interface AuthService {
    /**
     * Must be called from a coroutine, and it returns its response wrapped in ServiceResult.
     */
    suspend fun fetchToken(context: ServiceClientCachePADI2, params: GetTokenParams, monitoringParams: SystemMonitoringParameter): ServiceResult<GetTokenResponse>
    suspend fun fetchSalt(context: ServiceClientCachePADI2, params: GetSaltParams, monitoringParams: SystemMonitoringParameter): ServiceResult<GetSaltResponse>
}
