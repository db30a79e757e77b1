/*
 * Maps a serialized back-channel login record whose snake_case keys are renamed, so auth_req_id
 * fills requestId and auth_req_sec fills requestSecret.
 */
package account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackChannelInfo(
        @SerialName("initial_login_code")
        val initialLoginCode: String,

        @SerialName("auth_req_id")
        val requestId: String,
        @SerialName("auth_req_sec")
        val requestSecret: String,

        @SerialName("expires_in")
        val expiresInSeconds: Int,

        @SerialName("interval")
        val interval: Long
)
