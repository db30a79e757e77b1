/*
 * Verification error for a token judged invalid, raised with a message only and no underlying
 * cause.
 */
package de.meldalio.jwt

import de.meldalio.annotation.identifier.GlobalErrorIDs

class InvalidJWTError(message: String) : JWTVerificationError(message) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.InvalidJWTError
}
