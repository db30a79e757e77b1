/*
 * Defines the tag "PlaybackState" on PlaybackState3's companion, so it is called without an
 * instance.
 */
package playback.state

fun PlaybackState3.Companion.tag() = "PlaybackState"
