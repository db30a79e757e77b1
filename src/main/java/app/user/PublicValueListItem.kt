/*
 * Maps a replacement id and a channel service id onto a UserListItem, reusing the title field for
 * the replacement id and the description field for the channel service id, with index fixed at 0.
 * Reading back needs both fields present.
 */
package app.user

import cts.model.UserListItem

data class PublicValueListItem(
        val id: String? = null,
        val aboutId: String = "http://data.media.theplatform.eu/media/data/Media/0",
        val replacementId: String,
        val channelServiceId: String
){
        fun toEntity() = UserListItem(
                id = id,
                aboutId = aboutId,
                description = channelServiceId,
                index = 0,
                title = replacementId
        )

        companion object{
                // Returns null unless the item exists and both title and description are non-null;
                // an item with a title but a null description gives null, while empty strings
                // still pass.
                fun fromUserListItem(userListItem: UserListItem?) : PublicValueListItem?{
                        val replacementId = userListItem?.title
                        val channelServiceId = userListItem?.description
                        return if(userListItem != null && replacementId != null && channelServiceId != null) {
                                PublicValueListItem(
                                        id = userListItem.id,
                                        aboutId = userListItem.aboutId,
                                        replacementId = replacementId,
                                        channelServiceId = channelServiceId
                                )
                        } else null
                }
        }
}
