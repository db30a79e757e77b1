/*
 * Verification error for a JWT header that could not be processed. It always carries the
 * underlying cause.
 */
package de.meldalio.jwt

import de.meldalio.annotation.identifier.GlobalErrorIDs

class InvalidJWTHeaderError(
    message: String,
    cause: Throwable,
) : JWTVerificationError(message, cause) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.InvalidJWTHeaderError
}
