/*
 * Runs the update-user-list-item request inside a CTS meta-info scope through withServerError and
 * wraps the raw response as MetaInfoSourceData with no parsed payload.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cts.model.UpdateUserListItemParams
import cts.model.UserToken
import meta.info.cache.ServiceResult
import kotlin.coroutines.cancellation.CancellationException

class UpdateUserListItemBlock(
    private val configuration: CtsConfiguration, private val serviceResult: ServiceResult<UserToken>,
    private val systemMonitor: SystemMonitorRequest, private val params: UpdateUserListItemParams
) : suspend (ServiceClientCTS.MetaInfoScope) -> MetaInfoSourceData<Unit> {

    @Throws(Exception::class, CancellationException::class)
    override suspend operator fun invoke(scope: ServiceClientCTS.MetaInfoScope):
        MetaInfoSourceData<Unit> {
        val response = scope.withServerError(
            cb =
            UpdateUserListItemRequest(configuration, serviceResult, systemMonitor, params)
        )
        // The parser is an empty lambda because the update yields Unit, so the response body is
        // not decoded.
        return MetaInfoSourceData(response, { })
    }
}
