package cts.model

import kotlinx.serialization.Serializable

/**
 * The CTS token answer (its lifetime in seconds); its token authorizes the calls of the other backends (the watermark blob).
 */
@Serializable
data class UserTokenResponse(val token: String = "", val expiresIn: Long? = null) {
    /** The claims of [token]; an empty token gives the empty marker. */
    val userToken: UserToken by lazy { UserToken.parse(token) }

    companion object {
        fun empty() = UserTokenResponse()
    }
}
