/*
 * A BaseError with its own error ID, separate from the standard library exception of the same
 * name.
 */
package de.meldalio.errorhandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class IllegalArgumentException(
    message: String? = null,
    cause: Throwable? = null
) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.IllegalArgumentException
}
