/*
 * Holds a search query string plus a free-form JSON object of extras, and converts it to and from
 * kotlinx.serialization formats through the serializer object nested in it. Encoding runs
 * serialize, which opens a structure, lets the companion's write emit element 0 as a string and
 * element 1 as a JsonObject, then closes it. Decoding reads elements either in fixed order or by
 * index, records which ones arrived in the seen1 bitmask, and hands that mask to the secondary
 * constructor, which rejects input lacking either field. The element indices used by write,
 * deserialize and childSerializers must all match the order in which elements are added to the
 * descriptor.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package tvhs.model

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.throwMissingFieldException

data class EntitySearchPayload(val query: String, val extras: JsonObject) {

    // Used by the deserializer; both fields are required, so both bits of seen1 must be set.
    constructor(seen1: Int, query: String?, extras: JsonObject?, serializationConstructorMarker: SerializationConstructorMarker?) :
            this(
                    run {
                        // Bit 0 stands for query and bit 1 for extras. For example, input carrying
                        // only query gives seen1 = 1, and 1 and 3 = 1, which is not 3, so decoding
                        // fails with a missing-field error built from the descriptor's element
                        // names.
                        if ((seen1 and 3) != 3) {
                            throwMissingFieldException(seen1, 3, EntitySearchPayloadSerializer.descriptor)
                        }
                        // The non-null assertions are only reached once both bits are set, so they
                        // unwrap the values the decoder produced for those elements.
                        query!!
                    },
                    extras!!)

    companion object {
        fun serializer(): KSerializer<EntitySearchPayload> = EntitySearchPayloadSerializer

        @JvmStatic
        fun write(self: EntitySearchPayload, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.query)
            output.encodeSerializableElement(serialDesc, 1, JsonObject.serializer(), self.extras)
        }
    }
    object EntitySearchPayloadSerializer : GeneratedSerializer<EntitySearchPayload> {
        /**
         * Two elements, both marked non-optional by the false flag; their names are the keys a
         * format such as JSON writes and expects.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.EntitySearchPayload", this, 2).also {
            it.addElement("query", false)
            it.addElement("extras", false)
        }

        /**
         * Positions in this array must line up with element indices 0 and 1 of the descriptor.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
				    String.serializer(),
                    JsonObject.serializer()
            )
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }

        override fun deserialize(decoder: Decoder): EntitySearchPayload {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val result: EntitySearchPayload
            var value: String? = null
            var value1: JsonObject? = null
            // In sequential mode every element is decoded unconditionally, so the mask starts with
            // both bits set.
            var seen1 = 3
            if (input.decodeSequentially()) {
                value = input.decodeStringElement(desc, 0)
                value1 = input.decodeSerializableElement(desc, 1, JsonObject.serializer(), value1)
                input.endStructure(desc)
                result =
                        EntitySearchPayload(
                                seen1,
                                value,
                                value1,
                                null
                        )
            } else {
                var local2: String? = null
                var local3: JsonObject? = null
                var input1 = true
                var index = 0
                // Index-driven mode starts from an empty mask and sets one bit per element
                // actually found; a repeated element overwrites the earlier value and leaves the
                // mask unchanged.
                seen1 = 0
                while (input1) {
                    // Returns the index of the next element present in the input, or DECODE_DONE
                    // once the structure has no more.
                    index = input.decodeElementIndex(desc)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> input1 = false
                        0 -> {
                            local2 = input.decodeStringElement(desc, 0)
                            seen1 = seen1 or 1
                        }
                        1 -> {
                            local3 = input.decodeSerializableElement(desc, 1, JsonObject.serializer(), local3)
                            seen1 = seen1 or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                input.endStructure(desc)
                // Both decode paths end in the mask constructor, so the required-field check
                // applies the same way to each.
                result = EntitySearchPayload(seen1, local2, local3, null)
            }
            return result
        }

        override fun serialize(encoder: Encoder, value: EntitySearchPayload) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            EntitySearchPayload.write(value, output, desc)
            output.endStructure(desc)
        }
    }
}
