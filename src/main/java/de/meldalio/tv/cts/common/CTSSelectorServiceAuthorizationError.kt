package de.meldalio.tv.cts.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion

/**
 * Thrown when an authorization error occurs in the selector service
 */
class CTSSelectorServiceAuthorizationError(message: String, private val version: MetaInfoVersion) : CTSError(message = message) {

    /**
     * Overridden so this error is told apart from CTSAuthorizationError by its ID.
     */
    private val errorID = GlobalErrorIDs.CTSSelectorServiceAuthorizationError
    override fun getErrorID() = errorID
}
