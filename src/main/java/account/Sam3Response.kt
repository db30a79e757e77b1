package account

import de.meldalio.tv.sam3.model.LoginType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Token response of a login.
 *
 * @param access_token Token required for API access
 * @param expires_in Expiry of the [access_token] in seconds
 * @param id_token Optional id token
 * @param refresh_token Refresh token
 * @param scope Scope of the provided access token
 * @param token_type Optional token type
 */
@Serializable
@SerialName("de.meldalio.tv.sam3.model.Sam3Response")
public data class Sam3Response(
    val access_token: String,
    val expires_in: Int?,
    val id_token: String? = null,
    val refresh_token: String,
    val scope: String,
    val token_type: String? = null
): MappingIds {

    /**
     * Null when expires_in is absent; for example 3600 gives a one-hour Duration.
     */
    val expiresIn: Duration? = expires_in?.toDuration(DurationUnit.SECONDS)

    /**
     * Declared outside the primary constructor, so equals(), hashCode() and copy() ignore it and
     * copy() drops it.
     */
    private var failedAccessToken: String? = null

    /**
     * Like failedAccessToken, not part of equality and lost on copy().
     */
    var type: LoginType? = null

    /** [type] under the name the login chain's state consumer reads it by. */
    val loginType: LoginType? get() = type

    /** [refresh_token] under the name the login and password-check chains read it by. */
    val refreshToken: String get() = refresh_token

    /**
     * Returns the failed access token if one was set, otherwise [access_token]
     */
    fun getEffectiveAccessToken(): String {
        return failedAccessToken ?: access_token
    }

    /**
     * The last call wins, and nothing here resets it to null.
     */
    fun setFailedAccessToken(failedAccessToken: String) {
        this.failedAccessToken = failedAccessToken
    }

    companion object {
        /**
         * Response with empty tokens and no expiry
         */
        fun empty(): Sam3Response = Sam3Response(
            access_token = "",
            expires_in = null,
            refresh_token = "",
            scope = ""
        )
    }
}
