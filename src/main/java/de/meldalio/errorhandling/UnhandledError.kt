/*
 * Carries an optional message and cause as a BaseError with its own error ID.
 */
package de.meldalio.errorhandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class UnhandledError(
    message: String? = null,
    cause: Throwable? = null
) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.UnhandledError
}
