package de.meldalio.tv.cts.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when an expired error appears from selector service.
 */
class CTSSelectorServiceExpiredError(message: String) : CTSError(message) {

    /**
     * Overridden so this error reports its own ID, not the CTSError one.
     */
    private val errorID = GlobalErrorIDs.CTSSelectorServiceExpiredError
    override fun getErrorID() = errorID
}
