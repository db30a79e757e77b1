/*
 * Defines Base64 encoder and decoder interfaces with a source that can be swapped. Callers read
 * Base64Codec.encoder or Base64Codec.decoder, which use the installed provider if one is set and
 * otherwise fall back to java.util.Base64's basic codec.
 */
package codec

import java.util.Base64

class Base64Codec {
    interface Encoder {
        fun encode(src: ByteArray): String
    }

    interface Decoder {
        fun decode(src: ByteArray): ByteArray
        fun decode(src: String): ByteArray
    }

    private class JavaBase64Encoder : Encoder {
        private val encoder = Base64.getEncoder()
        override fun encode(src: ByteArray): String = encoder.encodeToString(src)
    }
    private class JavaBase64Decoder : Decoder {
        private val decoder = Base64.getDecoder()
        override fun decode(src: ByteArray): ByteArray = decoder.decode(src)
        override fun decode(src: String): ByteArray = decoder.decode(src)
    }
    companion object {
        var encoderProvider: (() -> Encoder)? = null
        var decoderProvider: (() -> Decoder)? = null
        /**
         * The provider is called on every read, so a provider set later takes effect at once.
         */
        val encoder: Encoder
            get() = encoderProvider?.invoke() ?: JavaBase64Encoder()
        val decoder: Decoder
            get() = decoderProvider?.invoke() ?: JavaBase64Decoder()
    }
}
