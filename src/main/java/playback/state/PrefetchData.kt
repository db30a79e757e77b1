/*
 * Holds four optional content and station identifiers, each null by default, so callers set only
 * the ones they have.
 */
package playback.state

public data class PrefetchData(
    val pvrContentId: String? = null,
    val stationId: String? = null,
    val tvContentId: String? = null,
    val vodContentId: String? = null,
)
