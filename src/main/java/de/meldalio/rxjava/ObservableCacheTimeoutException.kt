/*
 * Cache timeout error that is built from a message the caller supplies.
 */
package de.meldalio.rxjava

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

internal class ObservableCacheTimeoutException(message: String) : BaseError(message) {
    /**
     * Reports one fixed global error ID.
     */
    override val errorID = GlobalErrorIDs.ObservableCacheTimeoutException
}
