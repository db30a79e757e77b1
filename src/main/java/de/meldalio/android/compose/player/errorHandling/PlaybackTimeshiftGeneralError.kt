/*
 * Timeshift playback error that stores an error code at construction and exposes it only as text,
 * so code -1 becomes "-1" in getResponseCodeText.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class PlaybackTimeshiftGeneralError(message: String, errorCode: Int, cause: Throwable?) : PlaybackError(message, cause) {

    private val errorCode: Int

    init {
        this.errorCode = errorCode
    }

    override fun getResponseCodeText(): String = errorCode.toString()

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.PlaybackTimeshiftGeneralError

}
