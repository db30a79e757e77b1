package app.lanes

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The bookmark link of a VoD asset that updateBookmark posts to; the player's bookmark also carries
 * the viewing position and the tracks (null fields are not sent, so a watchlist post is the link alone).
 */
@Serializable
@SerialName("de.meldalio.tv.vod.common.UpdateBookmarkParams")
data class UpdateBookmarkParams(
    val url: String,
    val position: Long? = null,
    val duration: Long? = null,
    val contentId: String? = null,
    val seriesId: String? = null,
    val audioLanguage: String? = null,
    val subtitlesLanguage: String? = null,
    val contentName: String? = null,
) : BaseParams()
