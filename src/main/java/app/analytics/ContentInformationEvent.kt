/*
 * Holds fourteen optional content fields and turns them into a map with a fixed key order. The
 * fields are private, so toMap and toString are the only ways to read them. Unset fields default
 * to null, and contentIsLive defaults to false.
 */
package app.analytics

import java.util.LinkedHashMap

data class ContentInformationEvent(
    private val contentDrm: String? = null,
    private val contentDuration: Double? = null,
    private val contentEpisodeTitle: String? = null,
    private val contentId: String? = null,
    private val contentIsLive: Boolean = false,
    private val contentLanguage: String? = null,
    private val contentPackage: String? = null,
    private val contentPlaybackType: String? = null,
    private val contentSeason: String? = null,
    private val contentSubtitles: String? = null,
    private val contentTitle: String? = null,
    private val contentTransactionCode: String? = null,
    private val contentTvShow: String? = null,
    private val contentType: String? = null
) : YouboraEvent {

    /**
     * Every key is always written, even when its value is null. The map therefore always has
     * fourteen entries in this order, whichever fields were set.
     */
    override fun toMap(): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            put("contentDrm", contentDrm)
            put("contentDuration", contentDuration)
            put("contentEpisodeTitle", contentEpisodeTitle)
            put("contentId", contentId)
            // This is the only non-nullable field, so an unset event reports false here rather
            // than null.
            put("contentIsLive", contentIsLive)
            put("contentLanguage", contentLanguage)
            put("contentPackage", contentPackage)
            put("contentPlaybackType", contentPlaybackType)
            put("contentSeason", contentSeason)
            put("contentSubtitles", contentSubtitles)
            put("contentTitle", contentTitle)
            put("contentTransactionCode", contentTransactionCode)
            put("contentTvShow", contentTvShow)
            put("contentType", contentType)
        }
    }

    /**
     * Prints every field, with unset ones shown as null, under a name prefixed with Youbora rather
     * than the plain class name.
     */
    override fun toString(): String =
        "YouboraContentInformationEvent(contentDrm=$contentDrm, contentDuration=$contentDuration, " +
            "contentEpisodeTitle=$contentEpisodeTitle, contentId=$contentId, contentIsLive=$contentIsLive, " +
            "contentLanguage=$contentLanguage, contentPackage=$contentPackage, " +
            "contentPlaybackType=$contentPlaybackType, contentSeason=$contentSeason, " +
            "contentSubtitles=$contentSubtitles, contentTitle=$contentTitle, " +
            "contentTransactionCode=$contentTransactionCode, contentTvShow=$contentTvShow, " +
            "contentType=$contentType)"

}
