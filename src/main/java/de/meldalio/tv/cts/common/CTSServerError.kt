package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.net.http.HttpStatusCodes

/**
 * Thrown when a server error occurs
 */
class CTSServerError
/**
 * Creates an error object
 * @param message the error message
 * @param cause the inner cause of this error object
 * @param statusCode the status code of this error
 */
(message: String, cause: Throwable? = null, private val statusCode: HttpStatusCodes?) : CTSError(message, cause) {

    // statusCode has no default but comes after the defaulted cause. Callers must therefore pass
    // cause too, or name statusCode.
    override val errorID: ErrorId = GlobalErrorIDs.CTSServerError
}
