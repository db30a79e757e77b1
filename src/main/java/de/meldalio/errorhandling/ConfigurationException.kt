/*
 * Carries a message and cause as a BaseError that reports its own fixed error ID.
 */
package de.meldalio.errorhandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class ConfigurationException(
    message: String? = null,
    cause: Throwable? = null
) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.ConfigurationException
}
