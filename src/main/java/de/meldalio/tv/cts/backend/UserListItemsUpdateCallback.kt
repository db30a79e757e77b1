package de.meldalio.tv.cts.backend

import Jc.e_2
import cts.model.UpdateUserListParams
import meta.info.cache.ServiceResult

internal class UserListItemsUpdateCallback(private val params: UpdateUserListParams) : e_2<ServiceResult<Unit>> {
    /**
     * Logs the same cache update twice: once under the request's context and once under the fixed
     * context "UnknownContext".
     */
    override fun a(it: ServiceResult<Unit>) {
        ServiceClientCacheCTS.logCacheUpdate(
            ServiceClientCacheCTS.UpdateReason.UserLists, it.serviceData.metaInfo, "UpdateUserListItems", params.context)
        ServiceClientCacheCTS.logCacheUpdate(
            ServiceClientCacheCTS.UpdateReason.UserLists, it.serviceData.metaInfo, "UpdateUserListItems", "UnknownContext")
    }
}
