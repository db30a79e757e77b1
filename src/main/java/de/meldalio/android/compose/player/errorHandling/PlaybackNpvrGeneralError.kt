/*
 * Npvr playback error whose cause parameter must be passed but may be null; getResponseCodeText
 * reports its integer code as decimal text.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class PlaybackNpvrGeneralError(message: String, errorCode: Int, cause: Throwable?) : PlaybackError(message, cause) {

    private val errorCode: Int

    init {
        this.errorCode = errorCode
    }

    override fun getResponseCodeText(): String = errorCode.toString()

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.PlaybackNpvrGeneralError

}
