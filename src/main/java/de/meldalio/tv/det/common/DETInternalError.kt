/*
 * Error type whose errorID is GlobalErrorIDs.DETInternalError; message and cause default to null.
 */
package de.meldalio.tv.det.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class DETInternalError(message: String? = null, cause: Throwable? = null) : DETError(message, cause) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.DETInternalError
}
