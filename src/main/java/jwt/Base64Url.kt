package jwt

import java.util.Base64

/** Decodes the URL-safe base64 parts of a token, padded or not. */
internal object Base64Url {
    fun decode(src: String): ByteArray = Base64.getUrlDecoder().decode(src)
}
