/*
 * Signals that back-channel polling should go on, and exposes the wait interval both as a field
 * and as response code text, so 5 gives "5".
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3BackChannelContinuePollingError(val pollIntervalInSeconds: Long) :
    Sam3Error("Sam3BackChannelContinuePolling") {
    override val errorID = GlobalErrorIDs.Sam3BackChannelContinuePollingError

    override fun getResponseCodeText(): String = pollIntervalInSeconds.toString()
}
