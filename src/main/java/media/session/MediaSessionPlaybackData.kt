/*
 * Holds a playback update; a null field keeps the wrapper's previously built value.
 */
package media.session

data class MediaSessionPlaybackData(
    val actions: Long? = null,
    val state: MediaSessionPlaybackState? = null,
)
