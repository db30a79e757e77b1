/*
 * Entry point for creating a user list: given a system monitor, it builds a CreateUserListBlock
 * from the stored token, configuration and parameters and hands it to
 * ServiceClientCTS.withMetaInfo, returning that call's ServiceResult.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.CreateUserListParams
import cts.model.UserList
import cts.model.UserToken
import meta.info.cache.ServiceResult
import kotlin.coroutines.cancellation.CancellationException

class CreateUserListCall(
    private val serviceResult: ServiceResult<UserToken>, private val configuration: CtsConfiguration,
    private val params: CreateUserListParams
) : suspend (SystemMonitorRequest) -> ServiceResult<UserList> {

    @Throws(Exception::class, CancellationException::class)
    override suspend operator fun invoke(
        systemMonitor: SystemMonitorRequest
    ): ServiceResult<UserList> = ServiceClientCTS.withMetaInfo(
        version = serviceResult.serviceData.version,
        cb = CreateUserListBlock(configuration, serviceResult, systemMonitor, params)
    )
}
