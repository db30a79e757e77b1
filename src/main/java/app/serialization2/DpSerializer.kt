/*
 * Lets kotlinx.serialization store a Compose Dp as a bare float: serialize writes its numeric
 * value and deserialize wraps the decoded float back into a Dp, so 16.dp is written as 16.0 and
 * read back as 16.dp.
 */
package app.serialization2

import androidx.compose.ui.unit.Dp
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DpSerializer: KSerializer<Dp> {
    /**
     * The primitive FLOAT kind tells formats to encode a Dp exactly like a plain float.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Dp", PrimitiveKind.FLOAT)

    override fun deserialize(decoder: Decoder): Dp {
        return Dp(decoder.decodeFloat())
    }

    override fun serialize(encoder: Encoder, value: Dp) {
        encoder.encodeFloat(value.value)
    }
}
