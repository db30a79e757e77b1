package samapi

import account.LoginResult

/** The sign-in service's answer to a password check: a token answer like a login's. */
typealias VerifyPasswordResult = LoginResult
