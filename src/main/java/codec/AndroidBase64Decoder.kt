/*
 * Implements Base64Codec.Decoder with Android's Base64 in DEFAULT mode, for byte and string input.
 */
package codec

import android.util.Base64

internal class AndroidBase64Decoder : Base64Codec.Decoder {
    override fun decode(src: ByteArray): ByteArray {
        return Base64.decode(src, Base64.DEFAULT)
    }

    override fun decode(src: String): ByteArray {
        return Base64.decode(src, Base64.DEFAULT)
    }
}
