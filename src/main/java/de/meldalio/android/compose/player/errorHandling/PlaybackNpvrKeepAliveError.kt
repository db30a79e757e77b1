/*
 * Playback error whose message always starts with its class name; a null message yields
 * "PlaybackNpvrKeepAliveError null" through string templating.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class PlaybackNpvrKeepAliveError : PlaybackError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.PlaybackNpvrKeepAliveError

    @JvmOverloads
    constructor(message: String? = null, cause: Throwable? = null) : super("PlaybackNpvrKeepAliveError $message", cause)

}
