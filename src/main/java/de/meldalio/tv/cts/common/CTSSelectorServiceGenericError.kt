package de.meldalio.tv.cts.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when a generic error appears from selector service.
 */
class CTSSelectorServiceGenericError(message: String, private val selectorServiceResponseCode: String?) : CTSError(message) {

    private val errorID = GlobalErrorIDs.CTSSelectorServiceGenericError
    /**
     * Passes on the selector service response code as given, so the result may be null.
     */
    override fun getResponseCodeText() = selectorServiceResponseCode
    override fun getErrorID() = errorID
}
