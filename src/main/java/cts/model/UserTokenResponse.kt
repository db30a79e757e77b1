package cts.model

import kotlinx.serialization.Serializable

/**
 * The CTS token answer; its token authorizes the calls of the other backends (the watermark blob).
 */
@Serializable
data class UserTokenResponse(val token: String = "")
