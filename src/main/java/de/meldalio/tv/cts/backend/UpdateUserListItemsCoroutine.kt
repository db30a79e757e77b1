/*
 * Runs ModifyUserListItemsCoroutine under NonCancellable, so cancelling the caller does not cut
 * off the locked update partway through.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.UpdateUserListParams
import cts.model.UserListItem
import cts.model.UserToken
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import meta.info.cache.ServiceResult

internal class UpdateUserListItemsCoroutine(
    private val syncSession: SyncSession,
    private val config: CtsConfiguration,
    private val userToken: ServiceResult<UserToken>,
    private val params: UpdateUserListParams,
    private val header: SystemMonitoringParameter,
    private val keyOf: (UserListItem) -> String?
) {
    suspend operator fun invoke(): ServiceResult<Unit> = withContext(NonCancellable) {
        // Passing this hands over the NonCancellable-context scope, so the async jobs started
        // inside run in that context too.
        ModifyUserListItemsCoroutine(syncSession, config, userToken, params, header, keyOf)(this)
    }
}
