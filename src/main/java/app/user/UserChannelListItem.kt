/*
 * Converts a user's channel entry to and from the generic UserListItem, carrying serviceId in the
 * description field and marking hidden channels with index 0. A hidden channel with index 5 goes
 * out as index 0 and comes back as hidden with index 0, so its old position is lost.
 */
package app.user

import cts.model.UserListItem
import java.time.ZonedDateTime

data class UserChannelListItem(
    val id: String? = null,
    val guid: String? = null,
    val aboutId: String,
    val serviceId: String?,
    val isHidden: Boolean = false,
    val isFavorite: Boolean = false,
    val index: Int? = null,
    val title: String? = null,
    val favoriteId: String? = null,
    val updated: ZonedDateTime? = null
) {
    fun toUserListItem(): UserListItem = UserListItem(
        id = id,
        guid = guid,
        aboutId = aboutId,
        description = serviceId,
        index = if (isHidden) 0 else index,
        title = title ?: serviceId
    )

    /**
     * Builds a second entry only for favorites, keyed by favoriteId instead of id, without guid,
     * and always at index 0.
     */
    fun toFavoriteUserListItem(): UserListItem? =
        if (isFavorite) {
            UserListItem(id = favoriteId, aboutId = aboutId, description = serviceId, index = 0, title = title ?: serviceId)
        } else {
            null
        }

    companion object {
        fun fromUserListItem(userListItem: UserListItem): UserChannelListItem {
            val index = userListItem.index
            // A null index also counts as hidden; isFavorite and favoriteId are never read back
            // here, so they keep their defaults.
            val isHidden = index == null || index == 0

            return UserChannelListItem(
                id = userListItem.id,
                guid = userListItem.guid,
                aboutId = userListItem.aboutId,
                serviceId = userListItem.description,
                isHidden = isHidden,
                index = index,
                title = userListItem.title,
                updated = userListItem.updated ?: ZonedDateTime.now()
            )
        }
    }
}
