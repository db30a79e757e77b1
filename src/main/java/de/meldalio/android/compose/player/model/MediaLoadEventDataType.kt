/*
 * Labels the kind of data a media load event concerns; each entry carries a private integer code.
 */
package de.meldalio.android.compose.player.model

enum class MediaLoadEventDataType(private val value: Int) {
    UNKNOWN(0),
    MEDIA(1),
    MEDIA_INITIALIZATION(2),
    DRM(3),
    MANIFEST(4),
    TIME_SYNCHRONIZATION(5),
    AD(6),
    MEDIA_PROGRESSIVE_LIVE(7),
}
