/*
 * Turns a dot-separated access token into its claims and derives HTTP Basic credentials from them.
 * parse Base64-decodes the second segment and reads it as JSON, while a blank token yields a
 * placeholder flagged as empty. From a base configuration the instance builds an account URL and
 * an Authorization value whose user is that URL and whose password is the persona token.
 * setFailedPersonaToken swaps in another password, so it must be called before building headers to
 * take effect. The *FromConfig variants convert the configuration and then delegate.
 */
package cts.model

import app.config3.CtsBaseConfiguration
import app.config3.CtsConfiguration
import de.meldalio.net.http.HttpHeaders
import de.meldalio.util.log.Logger
import codec.Base64Codec
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@SerialName("de.meldalio.tv.cts.model.UserToken")
class UserToken(
    private val iss: String,
    private val sub: String,
    private val preferred_username: String,
    private val dc_cts_personaToken: String,
    private val dc_cts_personaId: String,
    private val dc_deviceId: String,
    private val dc_cts_accountId: String,
    private val dc_cts_consumerId: String,
    private val emptyResponse: Boolean = false,
) {
    /**
     * This is the only mutable state. Once set, it replaces personaToken as the Basic password and
     * is never cleared, because null input is ignored. equals, hashCode and toString leave it out.
     */
    private var failedPersonaToken: String? = null

    val accountId: String
        get() = dc_cts_accountId

    val consumerId: String
        get() = dc_cts_consumerId

    val personaToken: String
        get() = dc_cts_personaToken

    val isEmptyResponse: Boolean
        get() = emptyResponse

    /**
     * For example, a base of "base" and an account id of "42" give "base/42". No slash is trimmed,
     * so a base ending in "/" produces "//".
     */
    fun buildUrl(baseConfiguration: CtsBaseConfiguration): String {
        return "${baseConfiguration.accountBaseURL}/$accountId"
    }

    fun buildUrlFromConfig(configuration: CtsConfiguration): String {
        return buildUrl(configuration.toBaseConfiguration())
    }

    private fun basicAuth(user: String, pwd: String): String {
        // Follows the Basic scheme: Base64 of "user:pwd" with a "Basic " prefix.
        return "Basic ${Base64Codec.encoder.encode("$user:$pwd".toByteArray())}"
    }

    fun authorizationValue(baseConfiguration: CtsBaseConfiguration): String {
        // An empty token gets no credentials at all. Otherwise a replacement password set earlier
        // wins over the claim's persona token.
        return if (emptyResponse) "" else basicAuth(buildUrl(baseConfiguration), failedPersonaToken ?: personaToken)
    }

    fun authorizationValueFromConfig(configuration: CtsConfiguration): String {
        return authorizationValue(configuration.toBaseConfiguration())
    }

    fun authorizationHeaders(baseConfiguration: CtsBaseConfiguration): List<Pair<String, String>> {
        // Always returns exactly one header pair, even for an empty token.
        return listOf(HttpHeaders.Authorization.value to authorizationValue(baseConfiguration))
    }

    fun authorizationHeadersFromConfig(configuration: CtsConfiguration): List<Pair<String, String>> {
        return authorizationHeaders(configuration.toBaseConfiguration())
    }

    /**
     * Replaces the password used for basic auth; a null value keeps the current one.
     */
    fun setFailedPersonaToken(failedPersonaToken: String?) {
        if (failedPersonaToken != null) {
            this.failedPersonaToken = failedPersonaToken
        }
    }

    companion object {
        private const val tag = "UserToken"

        /**
         * Unknown claims are skipped and lenient parsing is allowed, so extra token fields do not
         * break decoding.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        /**
         * This placeholder has every claim blank and emptyResponse set to true. parse returns it
         * for a blank token.
         */
        private fun empty() = UserToken(
            iss = "",
            sub = "",
            preferred_username = "",
            dc_cts_personaToken = "",
            dc_cts_personaId = "",
            dc_deviceId = "",
            dc_cts_accountId = "",
            dc_cts_consumerId = "",
            emptyResponse = true,
        )

        /**
         * A whitespace-only string also counts as blank and yields the placeholder.
         */
        fun parse(accessToken: String): UserToken = if (accessToken.isBlank()) {
            empty()
        } else {
            // the token body is the second dot-separated part of the token
            val split = accessToken.split(".")
            // A token with no dot has no second element, so this is null and the exception below
            // is thrown. The decoded bytes become text in the platform default charset.
            val tokenBody: String? = split.elementAtOrNull(1)?.let {
                Base64Codec.decoder.decode(it).let { bytes -> String(bytes) }
            }
            // Only whether a body was found is logged, never its content.
            Logger.debug(tag) { "tokenBody: " + if (tokenBody == null) "null" else "<redacted>" }
            // A missing required claim makes kotlinx.serialization throw. emptyResponse has a
            // default, so decoded tokens get false.
            json.decodeFromString(
                tokenBody
                    ?: throw IllegalArgumentException("unable to get CTS/MPX Token - tokenBody is null")
            )
        }
    }

    /**
     * Compares every constructor property in declaration order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserToken) return false

        if (iss != other.iss) return false
        if (sub != other.sub) return false
        if (preferred_username != other.preferred_username) return false
        if (dc_cts_personaToken != other.dc_cts_personaToken) return false
        if (dc_cts_personaId != other.dc_cts_personaId) return false
        if (dc_deviceId != other.dc_deviceId) return false
        if (dc_cts_accountId != other.dc_cts_accountId) return false
        if (dc_cts_consumerId != other.dc_cts_consumerId) return false
        if (emptyResponse != other.emptyResponse) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals with the usual factor of 31, so equal tokens hash
        // alike.
        var result = iss.hashCode()
        result = 31 * result + sub.hashCode()
        result = 31 * result + preferred_username.hashCode()
        result = 31 * result + dc_cts_personaToken.hashCode()
        result = 31 * result + dc_cts_personaId.hashCode()
        result = 31 * result + dc_deviceId.hashCode()
        result = 31 * result + dc_cts_accountId.hashCode()
        result = 31 * result + dc_cts_consumerId.hashCode()
        result = 31 * result + emptyResponse.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserToken(iss=$iss, sub=$sub, preferred_username=$preferred_username, dc_cts_personaToken=$dc_cts_personaToken, dc_cts_personaId=$dc_cts_personaId, dc_deviceId=$dc_deviceId, dc_cts_accountId=$dc_cts_accountId, dc_cts_consumerId=$dc_cts_consumerId, emptyResponse=$emptyResponse)"
    }
}
