package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion

/**
 * Thrown when the authentication failed
 */
class CTSAuthenticationFailedError
/**
 * Creates an error object
 * @param message the error message
 */
(message: String, val version: MetaInfoVersion) : CTSError(message) {

    // Each subclass keeps its own private ID. Overriding getErrorID makes it report this ID rather
    // than the CTSError one.
    override val errorID: ErrorId = GlobalErrorIDs.CTSAuthenticationFailedError
}
