/*
 * One queue entry: a numeric id and its title.
 */
package media.session

data class MediaSessionQueueItem(
    val id: Long,
    val title: String
)
