/*
 * Stores one KEK settings item as a UserListItem with a fixed title and index 0, encoding the
 * version as KekItemData JSON in the description. fromUserListItem accepts null, blank or
 * malformed input and then returns defaults (null id, the fixed aboutId, version "invalid"), so
 * reading does not throw on bad data.
 */
package app.user

import cts.model.JsonProvider
import cts.model.UserListItem
import kotlinx.serialization.decodeFromString

data class KekListItem(
        val id: String? = null,
        val aboutId: String = "http://data.media.theplatform.eu/media/data/Media/0",
        val version: String = "invalid"
) {
    /** An item that carries [kek] as its version (the hidden menu's KEK reset). */
    constructor(kek: String) : this(version = kek)

    /**
     * The version is written under the profileVersion key, which fromUserListItem reads back.
     */
    fun toEntity() =
            UserListItem(
                    id = id,
                    aboutId = aboutId,
                    description = JsonProvider.json.encodeToString(KekItemData.serializer(), KekItemData(version)),
                    title = "KekSettings",
                    index = 0
            )

    companion object {
        fun fromUserListItem(userListItem: UserListItem?): KekListItem {
            val description: String? = userListItem?.description?.takeUnless { it.isBlank() }
            // Decoding failures become null through runCatching, so the version falls back to
            // "invalid".
            val data: KekItemData? = if (description != null) runCatching { JsonProvider.json.decodeFromString<KekItemData>(description) }.getOrNull() else null
            return KekListItem(
                    id = userListItem?.id,
                    aboutId = userListItem?.aboutId ?: "http://data.media.theplatform.eu/media/data/Media/0",
                    version = data?.profileVersion ?: "invalid"
            )
        }
    }
}
