/*
 * Supplies the log tag through an extension on PlaybackListener's companion.
 */
package app.player.monitor

internal val PlaybackListener.Companion.TAG: String
    get() = "PlaybackListener"
