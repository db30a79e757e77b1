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
 * Only content is taken from updated; id and every other field come from item, so the existing
 * entry is addressed.
 */
internal suspend fun updatedItemCoroutine(
    sync: SyncSession,
    config: CtsConfiguration,
    token: ServiceResult<UserToken?>,
    list: UserList,
    item: UserListItem,
    updated: UserListItem,
    sysParam: SystemMonitoringParameter
): ServiceResult<Unit> =
    sync.serviceClient.submitRating(config, token, UpdateUserListItemParams(item.copy(content = updated.content), listId = list.id), sysParam)
        .also {
            val tag = getTag(ServiceClientCacheCTS)
            val printer = Logger.printer
            // The log line is written whether or not the request succeeded, since also runs on any
            // returned result.
            if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                printer(tag, "updateUserListItems: updated item ${updated.aboutId}", null, null, null)
            }
        }
