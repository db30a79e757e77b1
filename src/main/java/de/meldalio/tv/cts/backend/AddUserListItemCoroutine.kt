/*
 * Sends a single list item to the backend through serviceClient.loadChannelList, tagged with the
 * target list's id, logs the item's description and returns the call's result as a
 * ServiceResult<Unit>.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.UpdateUserListItemParams
import cts.model.UserList
import cts.model.UserListItem
import cts.model.UserToken
import meta.info.cache.ServiceResult
import meta.info.cache.withEmptyValue
import de.meldalio.util.log.Logger

internal class AddUserListItemCoroutine(
    private val syncSession: SyncSession,
    private val config: CtsConfiguration,
    private val userToken: ServiceResult<UserToken>,
    private val userList: UserList,
    private val item: UserListItem,
    private val header: SystemMonitoringParameter
) {
    suspend operator fun invoke(): ServiceResult<Unit> {
        val backend = syncSession.serviceClient
        val updated = backend.loadChannelList(config, userToken,
            UpdateUserListItemParams(item = item, userListId = userList.id), header)
        // withEmptyValue yields the ServiceResult<Unit> that invoke returns, so the caller can
        // collect this result together with the delete and update results.
        val res = updated.withEmptyValue()
        Logger.debug(ServiceClientCacheCTS.TAG) { "updateUserListItems: added item ${item.description}" }
        return res
    }
}
