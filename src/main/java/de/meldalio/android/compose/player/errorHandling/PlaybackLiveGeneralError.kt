/*
 * Live playback error holding a numeric code; getResponseCodeText returns it as a string, and
 * cause defaults to null, unlike the sibling general errors.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class PlaybackLiveGeneralError : PlaybackError {

    private val errorCode: Int

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.PlaybackLiveGeneralError

    override fun getResponseCodeText(): String = errorCode.toString()

    constructor(message: String, errorCode: Int, cause: Throwable? = null) : super(message, cause) {
        this.errorCode = errorCode
    }
}
