/*
 * Holds optional fields for updating one user list item, serialized under a fixed serial name. The
 * secondary constructor fills id, aboutId, description, index and title from an existing item.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.UpdateUserListItemParams")
data class UpdateUserListItemParams(
    val id: String? = null,
    val aboutId: String? = null,
    val description: String? = null,
    val index: Int? = null,
    val title: String? = null,
    val userListId: String? = null,
    val owner: String? = null
) {
    /**
     * The owner and userListId come from the arguments, not from the item, and stay null unless
     * given.
     */
    constructor(
        item: UserListItem,
        owner: String? = null,
        userListId: String? = null
    ) : this(
        item.id,
        item.aboutId,
        item.description,
        item.index,
        item.title,
        userListId,
        owner
    )
}
