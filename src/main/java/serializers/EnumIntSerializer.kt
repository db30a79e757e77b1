/*
 * Maps enum constants to integer codes through a selector. A reverse lookup is built once at
 * construction, so decoding is a single map lookup.
 */
package serializers

import kotlin.enums.EnumEntries
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class EnumIntSerializer<T: Enum<T>>(
    entries: EnumEntries<T>,
    private val selector: (T) -> Int,
    private val defaultValue: T?
): KSerializer<T> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EnumIntSerializer", PrimitiveKind.INT)

    /**
     * If two constants share a code, associateBy keeps the later one, so that code always decodes
     * to it.
     */
    private val valueMap: Map<Int, T> = entries.associateBy(selector)

    override fun deserialize(decoder: Decoder): T  {
        val i = decoder.decodeInt()
        // Unknown codes fall back to defaultValue, and decoding throws only when that is null too.
        return valueMap[i]
            ?: defaultValue
            ?: throw SerializationException("Cannot find a enum value for '$i'")
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeInt(selector(value))
    }
}
