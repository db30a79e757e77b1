/*
 * Holds optional session metadata fields; a null field leaves the wrapper's previously set value
 * in place.
 */
package media.session

data class MediaSessionMetaData(
    val title: String? = null,
    val artist: String? = null,
    val genre: String? = null,
    val duration: Long? = null,
    val tvDuration: Long? = null,
) {
    companion object {
        val empty: MediaSessionMetaData = MediaSessionMetaData()
    }
}
