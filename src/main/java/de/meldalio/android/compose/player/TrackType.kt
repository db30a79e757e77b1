/*
 * Media track kinds, each carrying an integer code kept private to the enum.
 */
package de.meldalio.android.compose.player

enum class TrackType(private val value: Int) {
    UNKNOWN(value = -1),
    VIDEO(value = 1),
    AUDIO(value = 2),
    SUBTITLES(value = 3),
    IMAGE(value = 4),
    METADATA(value = 5)
}
