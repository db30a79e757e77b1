/*
 * Fetches OpenID user info with the given account token, passing along the request and the version
 * from the prior result's service data.
 */
package de.meldalio.tv.sam3.backend

import account.GetUserInfoParams
import account.MappingIds as LoginOutcome
import account.OpenIdUserInfo
import meta.info.cache.ServiceResult
import meta.info.cache.mapItem
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import de.meldalio.tv.sam3.common.Sam3GetUserInfoError
import app.monitoring.context.SystemMonitoringParameter

internal class UserInfoCoroutine(
        private val session: ServiceClientContext,
        private val config: SamConfiguration,
        private val accountToken: String,
        private val result: ServiceResult<LoginOutcome>,
        private val request: SystemMonitoringParameter) : suspend () -> ServiceResult<OpenIdUserInfo?> {

    override suspend fun invoke(): ServiceResult<OpenIdUserInfo?> {
            return try {
                // The identity mapItem only widens the item to nullable. A Sam3GetUserInfoError is
                // turned into a result holding null, so missing user info does not fail the
                // stream, while other errors still propagate.
                session.serviceClient.getUserInfo(config, GetUserInfoParams(accountToken), this.result.serviceData.version, request).mapItem<OpenIdUserInfo, OpenIdUserInfo?> { it }
            } catch (e: Sam3GetUserInfoError) {
                ServiceResult(null)
            }
    }

}
