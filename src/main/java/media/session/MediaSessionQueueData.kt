/*
 * Pairs an optional queue title with its list of queue items.
 */
package media.session

data class MediaSessionQueueData(
    val title: String?,
    val items: List<MediaSessionQueueItem>
)
