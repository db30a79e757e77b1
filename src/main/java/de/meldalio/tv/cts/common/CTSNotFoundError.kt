package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import dnscache.RestResponse

/**
 * Thrown when a REST call replies with not found
 */
class CTSNotFoundError

/**
 * Creates an error object
 * @param response the HTTP response
 */
(private val response: RestResponse?) : CTSError() {

    // The superclass is built with no message and no cause, so both stay null.
    override val errorID: ErrorId = GlobalErrorIDs.CTSNotFoundError
}
