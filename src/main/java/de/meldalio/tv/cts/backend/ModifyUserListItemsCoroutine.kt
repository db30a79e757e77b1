/*
 * Brings the first user list matching params.context and params.title in line with
 * params.newItems, running each backend call in its own async job on the given scope. All lists
 * after the first are passed to deleteExtraItemsCoroutine, and items are matched through keyOf. If
 * no list exists, a new one is obtained and every new item is written into it. All collected
 * results are merged into one ServiceResult<Unit>, and the whole run holds
 * ServiceClientCacheCTS.updateMutex.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.CreateUserListParams
import cts.model.GetUserListParams
import cts.model.UpdateUserListParams
import cts.model.UserList
import cts.model.UserListItem
import cts.model.UserToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import meta.info.cache.ServiceResult
import meta.info.cache.mergeMetaInfo
import meta.info.cache.withEmptyValue

/**
 * Verändert die Inhalte der ersten UserList von parms entsprechend der übergebenen Inhalte.
 */
internal class ModifyUserListItemsCoroutine(
    private val syncSession: SyncSession,
    private val config: CtsConfiguration,
    private val userToken: ServiceResult<UserToken>,
    private val params: UpdateUserListParams,
    private val header: SystemMonitoringParameter,
    private val keyOf: (UserListItem) -> String?,
) {
    suspend operator fun invoke(scope: CoroutineScope): ServiceResult<Unit> {
        val backend = syncSession.serviceClient

        // The lock is shared with other users of ServiceClientCacheCTS, and the finally block
        // releases it even when a backend call throws.
        ServiceClientCacheCTS.updateMutex.lock()
        try {
            // Delete vorbereiten
            val current = backend.loadCategory(config, userToken, GetUserListParams(params.context, params.title), header) // listet alle Listen
            // With three matching lists, two async jobs are started here, one for each list after
            // the first.
            val deletes1 = current.data.entries.drop(1).map { list: UserList ->
                // nur die erste List verwenden
                scope.async { deleteExtraItemsCoroutine(syncSession, config, userToken, list, header) }
            }
            val deletes2 = deletes1.awaitAll()

            val addOrUpdate =
                current.data.entries.firstOrNull()?.let { userList ->
                    // ggf. Löschungen durchführen
                    val delete = if (params.deleteMissingItems) {
                        // A null key can enter this set, so when any new item has no key, existing
                        // items without a key are kept.
                        val newKeys = params.newItems.map { keyOf(it) }.toSet()
                        userList.items.filter { !newKeys.contains(keyOf(it)) }.map { itemToDelete: UserListItem ->
                            scope.async { deletedItemCoroutine(syncSession, config, userToken, itemToDelete, header) }
                        }.awaitAll()
                    } else emptyList()

                    // neue Items hinzufügen, bekannte updaten
                    val itemsByKey = userList.items.associate { keyOf(it) to it }
                    val addOrUpdateResults = params.newItems.map { item: UserListItem ->
                        // Items ohne Schlüssel werden immer hinzugefügt, unveränderte übersprungen
                        val existing = keyOf(item)?.let { itemsByKey[it] }
                        if (existing != null) {
                            // Unchanged items yield null, and filterNotNull drops them before
                            // awaitAll.
                            if (!existing.isSameItem(item)) scope.async { updatedItemCoroutine(syncSession, config, userToken, userList, item, existing, header) }
                            else null
                        } else scope.async { AddUserListItemCoroutine(syncSession, config, userToken, userList, item, header)() }
                    }.filterNotNull().awaitAll()

                    delete + addOrUpdateResults

                } ?: let {
                    val theUserList = backend.loadSearchHits(config, userToken, CreateUserListParams(params.context, params.title), header)

                    params.newItems.map { item: UserListItem ->
                        scope.async { modifyItemCoroutine(syncSession, config, userToken, theUserList, item, header) }
                    }.awaitAll() + theUserList.withEmptyValue()

                }

            // Results are combined in a fixed order: deletes of extra lists, then per-item
            // results, then the metadata of the initial list lookup.
            val res = deletes2 + addOrUpdate + current.withEmptyValue()
            return ServiceResult(Unit, res.mergeMetaInfo())
        } finally {
            ServiceClientCacheCTS.updateMutex.unlock()
        }
    }
}
