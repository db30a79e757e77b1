package app.lanes

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The bookmark link of a VoD asset that updateBookmark posts to.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.common.UpdateBookmarkParams")
data class UpdateBookmarkParams(val url: String) : BaseParams()
