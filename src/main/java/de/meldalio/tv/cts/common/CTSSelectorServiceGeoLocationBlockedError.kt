package de.meldalio.tv.cts.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when GeoLocation ist blocked
 */
class CTSSelectorServiceGeoLocationBlockedError(message: String) : CTSError(message) {

    /**
     * Overridden so this error reports its own ID, not the CTSError one.
     */
    private val errorID = GlobalErrorIDs.CTSSelectorServiceGeoLocationBlockedError
    override fun getErrorID() = errorID
}
