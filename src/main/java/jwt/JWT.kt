/*
 * Splits a dot-separated token into three parts, then lazily decodes the first two as base64url,
 * UTF-8 JSON into typed header and payload objects. parse checks only the part count, so decoding
 * errors appear only when header or payload is first read, wrapped in a header- or
 * payload-specific error. The payload turns its numeric timestamps into Instant values through
 * toInstant.
 */
package jwt

import de.meldalio.jwt.InvalidJWTError
import de.meldalio.jwt.InvalidJWTHeaderError
import de.meldalio.jwt.InvalidJWTPayloadError
import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

// JWT: header, payload and signature, separated by "."
class JWT {

    companion object {
        /**
         * Unknown keys are ignored, so extra claims in the header or payload do not fail decoding.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        fun parse(jwt: String): JWTToken {
            // split keeps empty segments, so "a.b." gives three parts with an empty third one and
            // passes, while "a.b" gives two and throws.
            val parts = jwt.split(".")
            if (parts.size != 3) {
                throw InvalidJWTError("Incorrect structure (${parts.size} parts found).")
            }
            return JWTToken(parts)
        }
    }

    @Serializable
    @SerialName("de.meldalio.jwt.JWT.JWTToken")
    data class JWTToken(
        val parts: List<String>
    ) {

        @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
        val header: JWTHeader by lazy {
            try {
                json.decodeFromString<JWTHeader>(String(Base64Url.decode(parts[0]), Charsets.UTF_8))
            }
            catch (e: Throwable) {
                // Any failure, from base64 or JSON, is wrapped with the original as cause; a null
                // message becomes empty.
                throw InvalidJWTHeaderError(e.message.orEmpty(), e)
            }
        }

        @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
        val payload: JWTPayload by lazy {
            try {
                // exp, iat and the attribute list have no defaults, so a payload missing any of
                // them fails here.
                json.decodeFromString<JWTPayload>(String(Base64Url.decode(parts[1]), Charsets.UTF_8))
            }
            catch (e: Throwable) {
                throw InvalidJWTPayloadError(e.message.orEmpty(), e)
            }
        }
    }

    @Serializable
    @SerialName("de.meldalio.jwt.JWT.JWTHeader")
    data class JWTHeader(
        @SerialName("alg")
        val algorithm: String
    )

    @Serializable
    @SerialName("de.meldalio.jwt.JWT.JWTIDMAttribute")
    data class JWTIDMAttribute(
        val name: String,
        val nameFormat: String,
        val value: String
    )

    @Serializable
    @SerialName("de.meldalio.jwt.JWT.JWTPayload")
    data class JWTPayload(
        @SerialName("urn:telekom.com:idm:at:attributes")
        val idmAttributes: List<JWTIDMAttribute>,
        val exp: Long,
        val iat: Long
    ) {
        val anid: String? by lazy {
            // Returns the value of the first attribute named "anid", or null if none matches;
            // later duplicates are ignored.
            idmAttributes.firstOrNull { it.name == "anid" }?.value
        }

        val expiresAt: Instant by lazy {
            // For example, exp 1700000000 is below 100_000_000_000 and is read as seconds, while
            // 1700000000000 is read as milliseconds.
            exp.toInstant()
        }

        val issuedAt: Instant by lazy {
            iat.toInstant()
        }
    }
}
