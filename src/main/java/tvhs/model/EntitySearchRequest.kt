/*
 * Wraps a single EntitySearchPayload so that it is carried as one nested element, and provides the
 * serializer object that converts the wrapper for kotlinx.serialization formats. serialize opens a
 * structure and lets the companion's write encode the payload through EntitySearchPayload's own
 * serializer, so in JSON the result has the shape {"payload":{"query":...,"extras":{...}}}.
 * deserialize decodes the one element in either sequential or index-driven mode, records it in bit
 * 0 of seen1, and the secondary constructor fails if the payload never appeared.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package tvhs.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.throwMissingFieldException

data class EntitySearchRequest(val payload: EntitySearchPayload) {

    // Used by the deserializer; the payload is required, so bit 0 of seen1 must be set.
    constructor(seen1: Int, payload: EntitySearchPayload?, serializationConstructorMarker: SerializationConstructorMarker?) :
            this(
                    run {
                        // With an empty input object seen1 stays 0, and 0 and 1 = 0, so a
                        // missing-field error naming payload is thrown instead of building a
                        // request.
                        if ((seen1 and 1) != 1) {
                            throwMissingFieldException(seen1, 1, EntitySearchRequestSerializer.descriptor)
                        }
                        payload!!
                    })

    companion object {
        fun serializer(): KSerializer<EntitySearchRequest> = EntitySearchRequestSerializer

        @JvmStatic
        fun write(self: EntitySearchRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Delegating to the payload's serializer keeps its field layout and its required-field
            // checks in one place; this method only decides where the payload sits.
            output.encodeSerializableElement(serialDesc, 0, EntitySearchPayload.EntitySearchPayloadSerializer, self.payload)
        }
    }
    object EntitySearchRequestSerializer : GeneratedSerializer<EntitySearchRequest> {
        /**
         * One element, marked required by the false flag; its name is the key under which the
         * nested payload is written and read.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.EntitySearchRequest", this, 1).also {
            it.addElement("payload", false)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // Must list the payload serializer at index 0 to match the descriptor.
            return arrayOf(EntitySearchPayload.EntitySearchPayloadSerializer)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }

        override fun deserialize(decoder: Decoder): EntitySearchRequest {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val result: EntitySearchRequest
            var value: EntitySearchPayload? = null
            // Sequential decoding always reads element 0, so its bit is preset.
            var seen1 = 1
            if (input.decodeSequentially()) {
                // A payload missing query or extras is rejected inside this nested call by
                // EntitySearchPayload's own check, before this object is built.
                value = input.decodeSerializableElement(desc, 0, EntitySearchPayload.EntitySearchPayloadSerializer,
                        value)
                input.endStructure(desc)
                result =
                        EntitySearchRequest(
                                seen1,
                                value,
                                null
                        )
            } else {
                var local1: EntitySearchPayload? = null
                var input1 = true
                var index = 0
                // Cleared so that only an element actually seen by the loop sets bit 0.
                seen1 = 0
                while (input1) {
                    index = input.decodeElementIndex(desc)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> input1 = false
                        0 -> {
                            // Any earlier value is handed to the decoder as the previous value;
                            // bit 0 is set whether the element appears once or more.
                            local1 = input.decodeSerializableElement(desc, 0,
                                    EntitySearchPayload.EntitySearchPayloadSerializer, local1)
                            seen1 = seen1 or 1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                input.endStructure(desc)
                result = EntitySearchRequest(seen1, local1, null)
            }
            return result
        }

        override fun serialize(encoder: Encoder, value: EntitySearchRequest) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            EntitySearchRequest.write(value, output, desc)
            output.endStructure(desc)
        }
    }
}
