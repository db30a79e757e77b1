package cts.model

import kotlinx.serialization.Serializable

/**
 * The CTS token answer; its token authorizes the calls of the other backends (the watermark blob).
 */
@Serializable
data class UserTokenResponse(val token: String = "") {
    /** The claims of [token]; an empty token gives the empty marker. */
    val userToken: UserToken by lazy { UserToken.parse(token) }

    companion object {
        fun empty() = UserTokenResponse()
    }
}
