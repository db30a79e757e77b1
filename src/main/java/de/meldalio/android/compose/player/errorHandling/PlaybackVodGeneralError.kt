/*
 * VOD playback error; the code set in init is private, so callers see it only as the decimal
 * string from getResponseCodeText.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class PlaybackVodGeneralError(message: String, errorCode: Int, cause: Throwable?) : PlaybackError(message, cause) {

    private val errorCode: Int

    init {
        this.errorCode = errorCode
    }

    override fun getResponseCodeText(): String = errorCode.toString()

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.PlaybackVodGeneralError

}
