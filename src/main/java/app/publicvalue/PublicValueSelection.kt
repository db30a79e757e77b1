/*
 * Immutable value pairing a required replaceId with an optional source URL and channel id.
 */
package app.publicvalue

data class PublicValueSelection(
    val sourceUrl: String?,
    val replaceId: String,
    val channelId: String?
)
