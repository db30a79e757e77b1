/*
 * Maps a model UserList into a channel list, copying each field directly and converting every item
 * to a UserChannelListItem.
 */
package app.user

import cts.model.UserList
import java.time.ZonedDateTime

data class UserChannelList(
    val id: String,
    val guid: String?,
    val context: String,
    val description: String?,
    val title: String?,
    val items: List<UserChannelListItem>,
    val updated: ZonedDateTime?,
) {
    companion object {
        fun fromModel(userList: UserList): UserChannelList {
            return UserChannelList(
                id = userList.id,
                guid = userList.guid,
                context = userList.context,
                description = userList.description,
                title = userList.title,
                items = userList.items.map {
                    // Uses map, not mapNotNull, so the result keeps one entry for each source
                    // item, in the same order.
                    UserChannelListItem.fromUserListItem(it)
                },
                updated = userList.updated,
            )
        }
    }
}
