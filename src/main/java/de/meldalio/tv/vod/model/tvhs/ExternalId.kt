/*
 * Holds an optional id and an optional type string, and converts them to and from
 * kotlinx.serialization formats through the nested ExternalIdSerializer. Both fields are nullable
 * and default to null. serialize delegates to writeSelf, which leaves out null fields unless the
 * encoder asks for defaults. deserialize tracks the fields that arrive in a bit mask and leaves
 * absent ones null. Index 0 is id and index 1 is type in the descriptor, the child serializers,
 * writeSelf and both decode branches.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

class ExternalId constructor(
    val id: String? = null,
    val type: String? = null
    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExternalId) return false


        if(this.id != other.id) return false
        if(this.type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // id.hashCode() uses Kotlin's nullable extension, which gives 0 for null, so
        // ExternalId(null, null) hashes to 31*0+0 = 0.
        var result = id.hashCode()
        result = 31*result +type.hashCode()
        return result
    }

    override fun toString(): String = "ExternalId(id=$id, type=$type)"

    companion object {
        object ExternalIdSerializer : GeneratedSerializer<ExternalId> {
            override val descriptor: SerialDescriptor

            init {
                val serialDesc = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.ExternalId", this, 2)
                // Both elements are flagged optional, so an empty structure decodes to
                // ExternalId(null, null) without a missing-field error.
                serialDesc.addElement("id", true)
                serialDesc.addElement("type", true)
                descriptor = serialDesc
            }

            override fun childSerializers(): Array<KSerializer<*>> {
                // Each slot is a nullable string serializer, because each field accepts an
                // explicit null in the input as well as a missing key.
                return arrayOf(String.serializer().nullable, String.serializer().nullable)
            }

            override fun typeParametersSerializers(): Array<KSerializer<*>> {
                return super.typeParametersSerializers()
            }

            override fun serialize(encoder: Encoder, value: ExternalId) {
                val serialDesc = descriptor
                val output = encoder.beginStructure(serialDesc)

                // write compacted fields
                ExternalId.writeSelf(value, output, serialDesc)

                output.endStructure(serialDesc)
			}

			override fun deserialize(decoder: Decoder): ExternalId {
				val serialDesc = descriptor
                val input = decoder.beginStructure(serialDesc)
                val ret : ExternalId
                // Bit 0x1 records id and bit 0x2 records type, so 0x3 means both were read.
                var bitMask0 = 0
                var local0: String? = null
                var local1: String? = null

                // read compacted fields
                if (input.decodeSequentially()) {
                    bitMask0 = 0x3
                    // The plain String serializer is passed in. decodeNullableSerializableElement
                    // reads a null marker itself before it uses that serializer.
                    local0 = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(), local0)
                    local1 = input.decodeNullableSerializableElement(serialDesc, 1, String.serializer(), local1)
                } else {
                    var index = 0
                    // A repeated key overwrites its local. An index other than 0 or 1 raises
                    // UnknownFieldException. Example: input with only type ends with bitMask0 =
                    // 0x2, so id stays null and type keeps the decoded value.
                    loop@while (index != CompositeDecoder.DECODE_DONE) {
                        val  elementIndex = input.decodeElementIndex(serialDesc)
                        when (elementIndex) {
                            CompositeDecoder.DECODE_DONE -> {
                                index = CompositeDecoder.DECODE_DONE
                            }
                            0 -> {
                                local0  = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(), local0)
                                bitMask0 = bitMask0 or 0x1
                            }
                            1 -> {
                                local1  = input.decodeNullableSerializableElement(serialDesc, 1, String.serializer(), local1)
                                bitMask0 = bitMask0 or 0x2
                            }
                            else -> throw UnknownFieldException(elementIndex)
                        }
                    }
                }

                // merge decoded values
                ret = ExternalId(
										 id = if ((0x1 and bitMask0) == 0) null else local0,
										 type = if ((0x2 and bitMask0) == 0) null else local1)

                input.endStructure(serialDesc)
                return ret

			}
        }


        @JvmStatic
        fun writeSelf(self : ExternalId, output : CompositeEncoder, serialDesc : SerialDescriptor) {

             // A null field is skipped unless shouldEncodeElementDefault returns true.
             // ExternalId("x", null) therefore normally writes only id, and an explicit null for
             // type appears only when the encoder asks for defaults.
             if (output.shouldEncodeElementDefault(serialDesc, 0) || self.id != null)
                 output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.id)

             if (output.shouldEncodeElementDefault(serialDesc, 1) || self.type != null)
                 output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.type)
            }

        fun serializer(): KSerializer<ExternalId> = ExternalIdSerializer
    }
}
