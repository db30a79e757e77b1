/*
 * Serializable parameter object holding a single id, which can be derived from a UserList.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.DeleteUserListParams")
data class DeleteUserListParams(val id: String) {
    /**
     * The id is the list's lastIdSegment.
     */
    constructor(userList: UserList) : this(userList.lastIdSegment)
}
