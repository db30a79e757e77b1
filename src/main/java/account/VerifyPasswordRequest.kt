package account

/**
 * A password check in the call form the SAM function classes use: the scope (their "username",
 * as for the PIN check), the session's refresh token and the password.
 */
fun VerifyPasswordRequest(scope: String, refreshToken: String?, password: String): VerifyPasswordParams =
    VerifyPasswordParams(password, refreshToken, scope)
