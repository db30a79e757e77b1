/*
 * Sends one changed user-list item to the service.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult
import meta.info.cache.withEmptyValue
import cts.model.UpdateUserListItemParams
import cts.model.UserList
import cts.model.UserListItem
import cts.model.UserToken

internal suspend fun modifyItemCoroutine(
    sync: SyncSession,
    config: CtsConfiguration,
    token: ServiceResult<UserToken>,
    list: ServiceResult<UserList>,
    item: UserListItem,
    sysParam: SystemMonitoringParameter
): ServiceResult<Unit> =
    sync.serviceClient.loadChannelList(config, token, UpdateUserListItemParams(item, userListId = list.data.id), sysParam)
        .withEmptyValue()
