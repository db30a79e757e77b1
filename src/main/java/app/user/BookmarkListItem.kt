/*
 * Maps a bookmark's playback settings to and from the generic UserListItem record. toEntity packs
 * the reference id, audio and subtitle language, a subtitles-present flag and the partner id into
 * a JSON description, and fromUserListItem unpacks it, so both must agree on the BookmarkItemData
 * shape. A missing, blank or unparseable description yields an item with null playback fields and
 * audio language "de". differsFrom compares only the playback fields.
 */
package app.user

import cts.model.JsonProvider
import cts.model.UserListItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
data class BookmarkListItem(
    @SerialName("id") val id: String? = null,
    val aboutId: String,
    val referenceId: String? = null,
    val audioLanguage: String,
    val subtitleLanguage: String? = null,
    val index: Int? = null,
    val title: String? = null,
    val partnerId: String? = null
){
    /** The bookmarked subject these settings belong to (Bookmark.copy keeps the subject id as referenceId). */
    val subjectId: String? get() = referenceId

    // The playback details travel as serialized BookmarkItemData in the description.
    fun toEntity() =
        UserListItem(
            id = id,
            aboutId = aboutId,
            description = JsonProvider.json.encodeToString(BookmarkItemData.serializer(), BookmarkItemData(referenceId, audioLanguage, subtitleLanguage, subtitleLanguage != null, partnerId)),
            index = index,
            title = title ?: referenceId
        )

    /**
     * Returns true for null or when any of the four playback fields changed; two items differing
     * only in id, aboutId, index or title count as not different.
     */
    fun differsFrom(bookmarkListItem: BookmarkListItem?) =
            bookmarkListItem == null
                    || bookmarkListItem.referenceId != referenceId
                    || bookmarkListItem.audioLanguage != audioLanguage
                    || bookmarkListItem.subtitleLanguage != subtitleLanguage
                    || bookmarkListItem.partnerId != partnerId
    companion object {
        fun fromUserListItem(userListItem: UserListItem) : BookmarkListItem{
            // Blank descriptions are treated like null so they skip decoding.
            val description : String?= userListItem.description?.takeUnless { it.isBlank() }
            // Malformed JSON is caught by runCatching and gives null instead of throwing.
            val data = if(description != null) runCatching { JsonProvider.json.decodeFromString<BookmarkItemData>(description) }.getOrNull() else null
            // The subtitles-present flag written by toEntity is not read back, and title falls
            // back to the decoded referenceId as toEntity does.
            return BookmarkListItem(
                id = userListItem.id,
                aboutId = userListItem.aboutId,
                index = userListItem.index,
                title = userListItem.title ?: data?.referenceId,
                referenceId = data?.referenceId,
                subtitleLanguage = data?.subtitleLanguage,
                audioLanguage = data?.audioLanguage ?: "de",
                partnerId = data?.partnerId
            )
        }

    }

}
