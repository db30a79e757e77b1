/*
 * Playback error for instant-restart failures that keeps a numeric code and returns it as the
 * response code text, so 503 gives "503".
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class PlaybackInstantRestartGeneralError(message: String, errorCode: Int, cause: Throwable?) : PlaybackError(message, cause) {

    private val errorCode: Int

    init {
        this.errorCode = errorCode
    }

    override fun getResponseCodeText(): String = errorCode.toString()

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.PlaybackInstantRestartGeneralError

}
