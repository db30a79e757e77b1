/*
 * Logs a UserLists cache update with the result's version each time a ServiceResult<Unit> is
 * delivered.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Consumer
import cts.model.UpdateUserListParams
import meta.info.cache.ServiceResult

internal class UserListItemsUpdateCallback(private val params: UpdateUserListParams) : Consumer<ServiceResult<Unit>> {
    override fun accept(it: ServiceResult<Unit>) {
        ServiceClientCacheCTS.logCacheUpdate(
            ServiceClientCacheCTS.UpdateReason.UserLists, it.serviceData.version, "UpdateUserListItems", params.context)
        // The same update is logged a second time under the fixed context "UnknownContext".
        ServiceClientCacheCTS.logCacheUpdate(
            ServiceClientCacheCTS.UpdateReason.UserLists, it.serviceData.version, "UpdateUserListItems", "UnknownContext")
    }
}
