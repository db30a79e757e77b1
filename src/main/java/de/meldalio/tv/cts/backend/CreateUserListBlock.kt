/*
 * Runs the create-user-list request inside a CTS meta-info scope and pairs the raw response with a
 * parser that turns its body into a UserList. The request goes through the scope's
 * withServerError, and parsing is left to the parser object.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cts.model.CreateUserListParams
import cts.model.UserList
import cts.model.UserToken
import meta.info.cache.ServiceResult
import kotlin.coroutines.cancellation.CancellationException

internal class CreateUserListBlock(
    private val configuration: CtsConfiguration, private val serviceResult: ServiceResult<UserToken>,
    private val systemMonitor: SystemMonitorRequest, private val params: CreateUserListParams
) : suspend (ServiceClientCTS.MetaInfoScope) -> MetaInfoSourceData<UserList> {

    @Throws(Exception::class, CancellationException::class)
    override suspend operator fun invoke(scope: ServiceClientCTS.MetaInfoScope):
        MetaInfoSourceData<UserList> {
        // The request object is handed over as a callback rather than invoked here.
        val response = scope.withServerError(
            cb =
            CreateUserListRequest(configuration, serviceResult, systemMonitor, params)
        )
        return MetaInfoSourceData(response, CreateUserListParser(response))
    }
}
