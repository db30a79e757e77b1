/*
 * Error type whose errorID is GlobalErrorIDs.DETTooManyRequestsError, replacing the DETError
 * identifier; message and cause default to null.
 */
package de.meldalio.tv.det.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class DETTooManyRequestsError(message: String? = null, cause: Throwable? = null) : DETError(message, cause) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.DETTooManyRequestsError
}
