package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion

/**
 * Thrown when an authorization error occurs in the selector service
 */
class CTSSelectorServiceAuthorizationError(message: String, private val version: MetaInfoVersion) : CTSError(message = message) {

    /**
     * Overridden so this error is told apart from CTSAuthorizationError by its ID.
     */
    override val errorID: ErrorId = GlobalErrorIDs.CTSSelectorServiceAuthorizationError
}
