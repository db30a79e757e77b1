/*
 * Open base for playback errors carrying the PlaybackError ID; the general and keep-alive
 * subclasses shown here override that ID.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

open class PlaybackError : BaseError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.PlaybackError

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
