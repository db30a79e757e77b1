/*
 * Reports the deletion of one user-list item to the service and logs the removed item at debug
 * level.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.util.log.Logger
import meta.info.cache.ServiceResult
import cts.model.DeleteUserListItemParams
import cts.model.UserListItem
import cts.model.UserToken

/**
 * also runs the logging block and then returns the reportEvent result unchanged.
 */
suspend fun deletedItemCoroutine(
    sync: SyncSession,
    config: CtsConfiguration,
    token: ServiceResult<UserToken>,
    item: UserListItem,
    sysParam: SystemMonitoringParameter
) =
    sync.serviceClient.reportEvent(config, token, DeleteUserListItemParams(item), sysParam).also {
        val tag = ServiceClientCacheCTS.TAG
        // Logger.printer is read once into a local, so the null check and the call use the same
        // value.
        val printer = Logger.printer
        // The debug line is written only when a printer is set and the logger level is DEBUG or
        // lower.
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer(tag, "updateUserListItems: removed item ${item.aboutId}", null, null, null)
        }
    }
