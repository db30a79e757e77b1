/*
 * Serializable page of UserList entries with nullable count and index fields; entries default to
 * an empty list when absent.
 */
package cts.model

import kotlinx.serialization.Serializable

@Serializable
data class UserListResponse(
    val entryCount: Int? = null,
    val itemsPerPage: Int? = null,
    val startIndex: Int? = null,
    val totalResults: Int? = null,
    val entries: List<UserList> = emptyList()
)
