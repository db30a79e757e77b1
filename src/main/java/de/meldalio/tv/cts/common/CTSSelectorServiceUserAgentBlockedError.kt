package de.meldalio.tv.cts.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when UserAgent ist blocked
 */
class CTSSelectorServiceUserAgentBlockedError(message: String) : CTSError(message) {

    /**
     * Overridden so this error reports its own ID, not the CTSError one.
     */
    private val errorID = GlobalErrorIDs.CTSSelectorServiceUserAgentBlockedError
    override fun getErrorID() = errorID
}
