package de.meldalio.tv.cts.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when not registered
 */
class CTSNotRegisteredError(message: String) : CTSError(message) {

    /**
     * Overridden so this error reports its own ID, not the CTSError one.
     */
    private val errorID = GlobalErrorIDs.CTSNotRegisteredError
    override fun getErrorID() = errorID
}
