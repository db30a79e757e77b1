/*
 * Implements Base64Codec.Encoder with Android's Base64, writing one line with no wrapping.
 */
package codec

import android.util.Base64

internal class AndroidBase64Encoder : Base64Codec.Encoder {
    override fun encode(src: ByteArray): String {
        return Base64.encodeToString(src, Base64.NO_WRAP)
    }
}
