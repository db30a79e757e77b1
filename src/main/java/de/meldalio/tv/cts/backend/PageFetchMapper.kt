/*
 * Maps a cached user-list response to a follow-up update when its first list holds more items than
 * pageSize. In that case the items are sorted with SortKeyComparator, cut to the first pageSize
 * and passed to loadChannelList along with the list's context and the requested title. Otherwise a
 * single unit result is emitted.
 */
package de.meldalio.tv.cts.backend

import app.monitoring.context.SystemMonitoringParameter
import cts.model.GetUserListParams
import cts.model.UpdateUserListParams
import cts.model.UserListItem
import cts.model.UserListResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.CachedServiceResult
import meta.info.cache.ServiceResult

internal class PageFetchMapper(
        private val pageSize: Int,
        private val session: SyncSession,
        private val params: GetUserListParams,
        private val keySelector: (UserListItem) -> String,
        private val systemMonitoringParameter: SystemMonitoringParameter
) : Function<CachedServiceResult<UserListResponse>, ObservableSource<ServiceResult<Unit>>> {

    override fun apply(response: CachedServiceResult<UserListResponse>): ObservableSource<ServiceResult<Unit>> {
        val userList = response.data.entries.firstOrNull()
        // With pageSize 50 and 60 items, the first 50 in comparator order are kept. With exactly
        // 50 items, or with no entries at all, nothing is sent.
        if (userList != null && userList.items.size > pageSize) {
            val items = userList.items
                    .sortedWith(SortKeyComparator())
                    .take(pageSize)
            return ServiceClientCacheCTS
                    .CacheLogger
                    .loadChannelList(session, UpdateUserListParams(userList.context, params.title, items, true), keySelector, systemMonitoringParameter)
        }

        return Observable.just(ServiceResult(Unit))
    }

}
