/*
 * Writes an edited user-list item back to the service, under the id of the stored entry, and logs
 * the change at debug level. The request is sent through sendPlaybackStop with
 * UpdateUserListItemParams that carry the list id.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.util.log.Logger
import meta.info.cache.ServiceResult
import cts.model.UpdateUserListItemParams
import cts.model.UserList
import cts.model.UserListItem
import cts.model.UserToken

/**
 * Only the id is taken from updated, the stored entry, so it is addressed; every other field
 * comes from item.
 */
internal suspend fun updatedItemCoroutine(
    sync: SyncSession,
    config: CtsConfiguration,
    token: ServiceResult<UserToken>,
    list: UserList,
    item: UserListItem,
    updated: UserListItem,
    sysParam: SystemMonitoringParameter
): ServiceResult<Unit> =
    sync.serviceClient.sendPlaybackStop(config, token, UpdateUserListItemParams(item.copy(id = updated.id), userListId = list.id), sysParam)
        .also {
            // also keeps the service result as the return value and adds only the log line.
            val tag = ServiceClientCacheCTS.TAG
            // Reading the printer once keeps the null check and the call consistent.
            val printer = Logger.printer
            if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                // The log names updated.aboutId, taken from the stored entry rather than from
                // item.
                printer(tag, "updateUserListItems: updated item ${updated.aboutId}", null, null, null)
            }
        }
