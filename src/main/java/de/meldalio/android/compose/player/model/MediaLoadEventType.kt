/*
 * Marks whether a media load event reports the start or the end of a load.
 */
package de.meldalio.android.compose.player.model

enum class MediaLoadEventType {
    LOAD_START,
    LOAD_END
}
