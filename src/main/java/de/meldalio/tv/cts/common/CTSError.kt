package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

/**
 * Open base for all CTS errors. Subclasses override getErrorID to report their own ID.
 */
open class CTSError
/**
 * Creates an error object
 * @param message the error message
 * @param cause the inner cause of this error object
 */
constructor(message: String? = null, cause: Throwable? = null) : BaseError(message, cause) {

    // This is reported only by plain CTSError instances and by subclasses that do not override
    // getErrorID.
    override val errorID: ErrorId = GlobalErrorIDs.CTSError
}
