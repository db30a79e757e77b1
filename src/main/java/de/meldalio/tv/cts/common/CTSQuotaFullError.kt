package de.meldalio.tv.cts.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when the quota is full
 */
class CTSQuotaFullError

constructor(message: String? = null, cause: Throwable? = null): CTSError(message, cause) {

    // Overridden so this error reports its own ID, not the generic CTSError one.
    private val errorID = GlobalErrorIDs.CTSQuotaFullError
    override fun getErrorID() = errorID
}
