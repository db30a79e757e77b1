/*
 * Asks the service client to delete a whole user list.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult
import meta.info.cache.withEmptyValue
import cts.model.DeleteUserListParams
import cts.model.UserList
import cts.model.UserToken

/**
 * It sends DeleteUserListParams for the list through loadSettings and turns the response into a
 * ServiceResult<Unit> with withEmptyValue.
 */
suspend fun deleteExtraItemsCoroutine(
    sync: SyncSession,
    config: CtsConfiguration,
    token: ServiceResult<UserToken>,
    list: UserList,
    sysParam: SystemMonitoringParameter
): ServiceResult<Unit> =
    sync.serviceClient.loadSettings(config, token, DeleteUserListParams(list), sysParam)
        .withEmptyValue()
