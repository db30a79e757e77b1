package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when a conflict error occurs
 */
class CTSConflictError
/**
 * Creates an error object
 * @param message the error message
 * @param cause the inner cause of this error object
 */
(message: String? = null, cause: Throwable? = null) : CTSError(message, cause) {

    // Message and cause are both optional and are passed straight through to CTSError.
    override val errorID: ErrorId = GlobalErrorIDs.CTSConflictError
}
