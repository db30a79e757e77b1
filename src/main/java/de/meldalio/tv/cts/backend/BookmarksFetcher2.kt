/*
 * Combines the server's bookmark data, the resume-information user list and the local bookmark
 * tracker state into one stream of extended bookmark indexes. Each time any source emits, server
 * bookmarks are paired with their user-list entries by subject id, sorted by time and split
 * against the local list. The first split list becomes the result, together with merged meta info.
 * Each emission also cancels the shared ServiceClientCacheCTS.pruneJob and launches a new
 * background job that later requests selectors, sends a batch and updates the cache, depending on
 * the split lists.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.coroutines.launchOnBackground
import app.monitoring.context.SystemMonitoringParameter
import app.user.BookmarkListItem
import app.util.splitByIndex
import cts.model.Bookmark
import cts.model.BookmarkData
import cts.model.ExtendedBookmarkIndex
import cts.model.GetBookmarksParams
import cts.model.GetUserListParams
import cts.model.SelectedIndex
import cts.model.UserToken
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.cts.model.ContextType
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import kotlinx.coroutines.delay
import meta.info.cache.ServiceResult
import meta.info.cache.mergeMetaInfo
import java.util.concurrent.TimeUnit

internal class BookmarksFetcher2(
        private val session: SyncSession,
        private val systemParameter: SystemMonitoringParameter,
        private val params: GetBookmarksParams
) : kotlin.Function2<CtsConfiguration, ServiceResult<UserToken>, Observable<ServiceResult<ExtendedBookmarkIndex>>> {

    override fun invoke(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>): Observable<ServiceResult<ExtendedBookmarkIndex>> {
        // When the token's data reports an empty response, this stage emits one empty list and
        // loadItems is never called.
        val bookmarks: Observable<ServiceResult<List<BookmarkData>>> = if (infrastructure.data.isEmptyResponse()) {
            Observable.just(ServiceResult(emptyList()))
        } else {
            Observables.fromSuspend {
                session.serviceClient.loadItems(configuration, infrastructure, params, systemParameter)
            }
        }
        val userList = ServiceClientCacheCTS.CacheLogger.getUserLists(session, GetUserListParams(ContextType.ResumeInformation), systemParameter)
        // combineLatest emits only after all three sources have emitted at least once, then again
        // on every later emission of any of them, so this mapping and the background job run on
        // each such change.
        return Observables.combineLatest(bookmarks, userList, session.localBookmarks.observeState()).map { (serverResult, userListResponse, localState) ->


            val userList = userListResponse.data.entries.firstOrNull()

            val items = userList?.items ?: listOf()

            // associateBy keeps the last element for a repeated subject id, so after the sort the
            // entry with the highest sortKey wins.
            val listItems = items.sortedBy { it.sortKey }
                    .map { BookmarkListItem.fromUserListItem(it) }
                    .associateBy { it.subjectId }


            val serverBookmarks: List<Bookmark>


            // A server bookmark with no matching list entry receives null as its list item.
            serverBookmarks = serverResult.data.map { Bookmark(it, listItems[it.subjectId]) }

            val sortedBookmarks = serverBookmarks.sortedBy {
                it.timeOrNow
            }

            val (uploadToServer, removeFromServer) = localState.list.splitByIndex(sortedBookmarks)
            // Only server bookmarks whose subject id is tracked locally take part in the second
            // split, and the tracked ids are turned into a set for the lookups.
            val (sendToServer, removeFromServerInner) = session.localBookmarks.trackedIds.toSet().let { trackedIds ->
                sortedBookmarks.filter {
                    trackedIds.contains(it.data.subjectId)
                }
            }.splitByIndex(localState.list)

            // Kept as a lambda so that it runs later in the background job, using the lists
            // captured from this emission.
            val taskSlow: suspend () -> Unit = {
                delay(TimeUnit.SECONDS.toMillis(5))
                for (item in removeFromServer) {
                    ServiceClientCacheCTS.CacheLogger.getCachedSelector(session, SelectedIndex(item), systemParameter, true)
                }
                if (removeFromServerInner.isNotEmpty()) {
                    session.localBookmarks.sendBatch(sendToServer)
                }

                if (removeFromServer.isNotEmpty()) {
                    // The version of the meta info merged from both results serves as the cache
                    // invalidation time.
                    val invalidationTime = mergeMetaInfo(listOf(serverResult, userListResponse)).version
                    ServiceClientCacheCTS.CacheLogger.updateCache(ServiceClientCacheCTS.UpdateReason.Bookmarks, invalidationTime, "syncBookmarks")
                }
            }
            //cancel before launching new
            ServiceClientCacheCTS.pruneJob?.cancel()
            //use background co routine scope
            ServiceClientCacheCTS.pruneJob = launchOnBackground {
                // Because the previous job is cancelled first, a burst of emissions within the
                // five-second delay leaves only the last job to reach its work.
                taskSlow.invoke()
            }


            // Meta info is merged from the same two results, so the returned result reflects both
            // the server and the user-list response.
            ServiceResult(ExtendedBookmarkIndex(uploadToServer), mergeMetaInfo(listOf(serverResult, userListResponse)))
        }

    }

}
