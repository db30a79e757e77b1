/*
 * Plain holder of a password and a scope, where refreshToken may be null.
 */
package account

data class VerifyPasswordParams(
    val password: String,
    val refreshToken: String?,
    val scope: String
)
