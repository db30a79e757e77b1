/*
 * Error type whose errorID is GlobalErrorIDs.DETNetworkError; message and cause default to null.
 */
package de.meldalio.tv.det.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class DETNetworkError(message: String? = null, cause: Throwable? = null) : DETError(message, cause) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.DETNetworkError
}
