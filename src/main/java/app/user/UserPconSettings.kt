/*
 * Stores parental-control settings in a generic UserList, one UserListItem per setting, keyed by
 * title, with the value as text in description. The items property writes the fields into that
 * list, and fromUserList reads them back by looking up each title. When an entry is absent,
 * fromUserList falls back to the same defaults the constructor uses. listId and deviceId are not
 * written into items; when reading, they come from the list's id and context.
 */
package app.user

import cts.model.JsonProvider
import cts.model.UserList
import cts.model.UserListItem
import de.meldalio.tv.cts.model.PconComfortFeatureConfiguration
import kotlinx.serialization.builtins.nullable

data class UserPconSettings(
    val pconComfortFeature: PconComfortFeatureConfiguration? = PconComfortFeatureConfiguration.default,
    val pconLockForAgeRatings: String = "0,0;6,0;12,0;16,1;18,1;",
    val pconLockForEroticContent: Boolean = false,
    val pconLockForPurchase: Boolean = false,
    val pconLockForSearchResults: Boolean = false,
    val pconLockForUnratedContent: Boolean = false,
    val youtubeLock: Boolean = false,
    val listId: String? = null,
    val deviceId: String? = null
) {
    /**
     * Built once at construction; because it sits in the class body it is left out of equals,
     * hashCode and toString, while copy() rebuilds it from the new values. Indexes 0 to 6 fix the
     * order, every entry shares one aboutId and a null id, and the comfort feature is written as
     * JSON through a nullable serializer.
     */
    val items: List<UserListItem> = listOf(
        UserListItem(id = null, aboutId = "http://data.media.theplatform.eu/media/data/Media/0", description = pconLockForAgeRatings, index = 0, title = "PconLockForAgeRatings"),
        UserListItem(
            id = null,
            aboutId = "http://data.media.theplatform.eu/media/data/Media/0",
            description = pconLockForEroticContent.toString(),
            index = 1,
            title = "PconLockForEroticContent"
        ),
        UserListItem(id = null, aboutId = "http://data.media.theplatform.eu/media/data/Media/0", description = pconLockForPurchase.toString(), index = 2, title = "PconLockForPurchase"),
        UserListItem(
            id = null,
            aboutId = "http://data.media.theplatform.eu/media/data/Media/0",
            description = pconLockForSearchResults.toString(),
            index = 3,
            title = "PconLockForSearchResults"
        ),
        UserListItem(
            id = null,
            aboutId = "http://data.media.theplatform.eu/media/data/Media/0",
            description = pconLockForUnratedContent.toString(),
            index = 4,
            title = "PconLockForUnratedContent"
        ),
        UserListItem(id = null, aboutId = "http://data.media.theplatform.eu/media/data/Media/0", description = youtubeLock.toString(), index = 5, title = "YoutubeLock"),
        UserListItem(
            id = null,
            aboutId = "http://data.media.theplatform.eu/media/data/Media/0",
            description = JsonProvider.json.encodeToString(PconComfortFeatureConfiguration.serializer().nullable, pconComfortFeature),
            index = 6,
            title = "PconComfortFeature"
        )
    )

    companion object {
        fun fromUserList(userList: UserList): UserPconSettings {
            // Takes the first entry whose title matches, so later duplicates are ignored; a
            // missing entry gives the default configuration.
            val pconComfortFeature = userList.items.firstOrNull { it.title == "PconComfortFeature" }?.description
                ?.let { PconComfortFeatureConfiguration.decodeFromString(it) }
                ?: PconComfortFeatureConfiguration.default
            // The age-rating text is used exactly as stored, with no check of its format.
            val pconLockForAgeRatings = userList.items.firstOrNull { it.title == "PconLockForAgeRatings" }?.description ?: "0,0;6,0;12,0;16,1;18,1;"
            // toBoolean yields true only for the text "true", ignoring case, so any other value or
            // a missing entry reads as false.
            val pconLockForEroticContent = userList.items.firstOrNull { it.title == "PconLockForEroticContent" }?.description?.toBoolean() ?: false
            val pconLockForPurchase = userList.items.firstOrNull { it.title == "PconLockForPurchase" }?.description?.toBoolean() ?: false
            val pconLockForSearchResults = userList.items.firstOrNull { it.title == "PconLockForSearchResults" }?.description?.toBoolean() ?: false
            val pconLockForUnratedContent = userList.items.firstOrNull { it.title == "PconLockForUnratedContent" }?.description?.toBoolean() ?: false
            val youtubeLock = userList.items.firstOrNull { it.title == "YoutubeLock" }?.description?.toBoolean() ?: false

            return UserPconSettings(
                pconComfortFeature = pconComfortFeature,
                pconLockForAgeRatings = pconLockForAgeRatings,
                pconLockForEroticContent = pconLockForEroticContent,
                pconLockForPurchase = pconLockForPurchase,
                pconLockForSearchResults = pconLockForSearchResults,
                pconLockForUnratedContent = pconLockForUnratedContent,
                youtubeLock = youtubeLock,
                listId = userList.id,
                deviceId = userList.context
            )
        }
    }
}
