/*
 * Entry point for updating a user list item: for each system monitor passed in, it builds an
 * UpdateUserListItemBlock from the stored token, configuration and parameters and runs it via
 * ServiceClientCTS.withMetaInfo.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.UpdateUserListItemParams
import cts.model.UserToken
import meta.info.cache.ServiceResult
import kotlin.coroutines.cancellation.CancellationException

class UpdateUserListItemCall(
    private val serviceResult: ServiceResult<UserToken>,
    private val configuration: CtsConfiguration,
    private val params: UpdateUserListItemParams
) : suspend (SystemMonitorRequest) -> ServiceResult<Unit> {

    @Throws(Exception::class, CancellationException::class)
    override suspend operator fun invoke(
        systemMonitor: SystemMonitorRequest,
    ): ServiceResult<Unit> = ServiceClientCTS.withMetaInfo(
        version = serviceResult.serviceData.version,
        cb = UpdateUserListItemBlock(configuration, serviceResult, systemMonitor, params)
    )
}
