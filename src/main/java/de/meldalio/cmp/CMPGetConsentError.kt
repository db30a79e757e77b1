/*
 * Wraps a message and cause as a BaseError that reports its own fixed error ID.
 */
package de.meldalio.cmp

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class CMPGetConsentError(
    message: String?,
    cause: Throwable?
) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.CMPGetConsentError
}
