/*
 * A BaseError with its own error ID whose message and cause must be passed explicitly.
 */
package de.meldalio.errorhandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class UnknownError(
    message: String?,
    cause: Throwable?
) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.UnknownError
}
