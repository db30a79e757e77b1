/*
 * Maps Kotlin Booleans to and from the exact strings "true" and "false", so a boolean travels as a
 * string primitive rather than a native boolean.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BooleanStringSerializer : KSerializer<Boolean> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BooleanStringSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Boolean) {
        encoder.encodeString(if (value) "true" else "false")
    }

    override fun deserialize(decoder: Decoder): Boolean {

        // Matching is exact and case-sensitive: "TRUE", " true" or an empty string all fall to the
        // else branch and throw.
        return when (val s = decoder.decodeString()) {
            "true" -> true
            "false" -> false
            else -> throw SerializationException("Unable to convert '$s' to a boolean value.")
        }
    }
}
