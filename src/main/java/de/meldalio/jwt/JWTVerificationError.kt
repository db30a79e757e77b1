/*
 * Abstract base for JWT verification errors, in which message and cause are optional. The
 * subclasses shown override errorID, so each reports its own GlobalErrorIDs entry.
 */
package de.meldalio.jwt

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

abstract class JWTVerificationError(
    message: String? = null,
    cause: Throwable? = null,
) : BaseError(message, cause) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.JWTVerificationError
}
