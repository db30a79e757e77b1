/*
 * Quota-full failure; message and cause are both optional and passed unchanged to CTSError.
 */
package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when the quota is full
 */
class CTSQuotaFullError

constructor(message: String? = null, cause: Throwable? = null): CTSError(message, cause) {

    override val errorID: ErrorId = GlobalErrorIDs.CTSQuotaFullError
}
