package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when a generic error appears from selector service.
 */
class CTSSelectorServiceGenericError(message: String, private val selectorServiceResponseCode: String?) : CTSError(message) {

    override val errorID: ErrorId = GlobalErrorIDs.CTSSelectorServiceGenericError
    /**
     * Passes on the selector service response code as given, so the result may be null.
     */
    override fun getResponseCodeText() = selectorServiceResponseCode
}
