/*
 * Reads a favorites entry from a UserListItem, taking the service id from its description and
 * copying id and update time as they are.
 */
package app.user

import cts.model.UserListItem
import java.time.ZonedDateTime

data class FavoriteListData(
        val id : String?,
        val serviceId : String?,
        val updated: ZonedDateTime?

){
        companion object{
                fun fromUserListItem(userListItem : UserListItem) =
                        FavoriteListData(id = userListItem.id, serviceId = userListItem.description, updated = userListItem.updated)
        }
}
