/*
 * Serializable parameter object holding a single id, which can be taken straight from a
 * UserListItem's deleteId.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.DeleteUserListItemParams")
data class DeleteUserListItemParams(
    val id: String
) {
    /**
     * Copies the item's deleteId into id.
     */
    constructor(item: UserListItem) : this(item.deleteId)
}
