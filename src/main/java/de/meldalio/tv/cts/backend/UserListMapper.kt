/*
 * Converts a user list response into UserChannelData using only its first list entry. A response
 * without entries yields default UserChannelData.
 */
package de.meldalio.tv.cts.backend

import app.user.UserChannelData
import app.user.UserChannelList
import cts.model.UserList
import cts.model.UserListResponse
import java.time.ZonedDateTime

object UserListMapper : (UserListResponse) -> UserChannelData {

    override fun invoke(userList: UserListResponse): UserChannelData {
        val resultList: UserList? = userList.entries.firstOrNull()
        return if (resultList == null) {
            UserChannelData()
        } else {
            val metaInfoUserList: UserChannelList = UserChannelList.fromModel(resultList)
            val updateDates: List<ZonedDateTime> = resultList.items.mapNotNull { it.updated }
            // Newest timestamp among item updates and the list's own update. For example, items at
            // 10:00 and 12:00 with the list at 11:00 give 12:00; the result is null when none is
            // set.
            val maxUpdateDate = (updateDates + listOfNotNull(metaInfoUserList.updated)).maxOrNull()
            UserChannelData(maxUpdateDate, metaInfoUserList.items)
        }
    }
}
