package de.meldalio.tv.cts.backend

import cts.model.UserListResponse
import meta.info.cache.ServiceResult

// Yields the one context shared by all entries, "UnknownContext" otherwise.
object ContextNameExtractor : (ServiceResult<UserListResponse>) -> String {
    override fun invoke(item: ServiceResult<UserListResponse>): String {
        val contexts = item.data.entries.map { it.context }.distinct()
        // Empty entries give zero contexts and map to UnknownContext, as do two or more.
        return if (contexts.size == 1) contexts.single() else "UnknownContext"
    }
}
