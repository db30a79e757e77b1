/*
 * Models a sort option with a key, a direction, a caption, an href and four optional Link values
 * (asc, desc, reset and toggle). It is serialized with kotlinx.serialization through the nested
 * UnstructuredGridSortModelSerializer. All eight fields are nullable, default to null and are
 * declared optional, so any subset of keys, including none, decodes without error. Writing goes
 * through writeSelf, which skips null fields unless defaults are requested. Reading collects
 * values into eight locals, with one bit each in bitMask0, before the object is built. Element
 * indices 0 to 7 follow constructor order and must stay aligned across the descriptor, the child
 * serializers, writeSelf and both decode branches.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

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
import vod.output.Link

class UnstructuredGridSortModel constructor(
    val by: String? = null,
    val direction: String? = null,
    val asc: Link? = null,
    val desc: Link? = null,
    val reset: Link? = null,
    val toggle: Link? = null,
    val caption: String? = null,
    val href: String? = null
    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnstructuredGridSortModel) return false


        if(this.by != other.by) return false
        if(this.direction != other.direction) return false
        if(this.asc != other.asc) return false
        if(this.desc != other.desc) return false
        if(this.reset != other.reset) return false
        if(this.toggle != other.toggle) return false
        if(this.caption != other.caption) return false
        if(this.href != other.href) return false

        return true
    }

    override fun hashCode(): Int {
        // All eight fields are folded in constructor order with multiplier 31. A null field adds 0
        // through Kotlin's nullable hashCode, so an instance with every field null hashes to 0.
        var result = by.hashCode()
        result = 31*result +direction.hashCode()
        // Link values add their own hashCode, so hashing and equality here depend on how Link
        // defines them.
        result = 31*result +asc.hashCode()
        result = 31*result +desc.hashCode()
        result = 31*result +reset.hashCode()
        result = 31*result +toggle.hashCode()
        result = 31*result +caption.hashCode()
        result = 31*result +href.hashCode()
        return result
    }

    override fun toString(): String = "UnstructuredGridSortModel(by=$by, direction=$direction, asc=$asc, desc=$desc, reset=$reset, toggle=$toggle, caption=$caption, href=$href)"

    companion object {
        object UnstructuredGridSortModelSerializer : GeneratedSerializer<UnstructuredGridSortModel> {
            override val descriptor: SerialDescriptor

            init {
                // The count 8 must match the eight addElement calls. Each true marks that key as
                // optional, which is why decoding never checks for missing fields.
                val serialDesc = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.UnstructuredGridSortModel", this, 8)
                serialDesc.addElement("by", true)
                serialDesc.addElement("direction", true)
                serialDesc.addElement("asc", true)
                serialDesc.addElement("desc", true)
                serialDesc.addElement("reset", true)
                serialDesc.addElement("toggle", true)
                serialDesc.addElement("caption", true)
                serialDesc.addElement("href", true)
                descriptor = serialDesc
            }

            override fun childSerializers(): Array<KSerializer<*>> {
                // The order follows the element indices: two strings, four Link values, then two
                // strings, each wrapped as nullable so an explicit null in the input is accepted.
                return arrayOf(String.serializer().nullable, String.serializer().nullable, Link.serializer().nullable, Link.serializer().nullable, Link.serializer().nullable, Link.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
            }

            override fun typeParametersSerializers(): Array<KSerializer<*>> {
                return super.typeParametersSerializers()
            }

            override fun serialize(encoder: Encoder, value: UnstructuredGridSortModel) {
                val serialDesc = descriptor
                val output = encoder.beginStructure(serialDesc)

                // write compacted fields
                UnstructuredGridSortModel.writeSelf(value, output, serialDesc)

                output.endStructure(serialDesc)
			}

			override fun deserialize(decoder: Decoder): UnstructuredGridSortModel {
				val serialDesc = descriptor
                val input = decoder.beginStructure(serialDesc)
                val ret : UnstructuredGridSortModel
                // Bit n, with value 1 shl n, records that element n was read. The bits run from
                // 0x1 for by up to 0x80 for href.
                var bitMask0 = 0
                var local0: String? = null
                var local1: String? = null
                var local2: Link? = null
                var local3: Link? = null
                var local4: Link? = null
                var local5: Link? = null
                var local6: String? = null
                var local7: String? = null

                // read compacted fields
                if (input.decodeSequentially()) {
                    // 0xff sets all eight bits, because sequential decoding reads every element
                    // exactly once in declaration order.
                    bitMask0 = 0xff
                    local0 = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(), local0)
                    local1 = input.decodeNullableSerializableElement(serialDesc, 1, String.serializer(), local1)
                    // Link fields are decoded as nested structures through Link's own serializer.
                    // A null marker yields null without calling that serializer.
                    local2 = input.decodeNullableSerializableElement(serialDesc, 2, Link.serializer(), local2)
                    local3 = input.decodeNullableSerializableElement(serialDesc, 3, Link.serializer(), local3)
                    local4 = input.decodeNullableSerializableElement(serialDesc, 4, Link.serializer(), local4)
                    local5 = input.decodeNullableSerializableElement(serialDesc, 5, Link.serializer(), local5)
                    local6 = input.decodeNullableSerializableElement(serialDesc, 6, String.serializer(), local6)
                    local7 = input.decodeNullableSerializableElement(serialDesc, 7, String.serializer(), local7)
                } else {
                    var index = 0
                    loop@while (index != CompositeDecoder.DECODE_DONE) {
                        // The format returns the index of the next key in the input. A repeated
                        // key overwrites its local, and an index outside 0 to 7 raises
                        // UnknownFieldException.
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
                            2 -> {
                                local2  = input.decodeNullableSerializableElement(serialDesc, 2, Link.serializer(), local2)
                                bitMask0 = bitMask0 or 0x4
                            }
                            3 -> {
                                local3  = input.decodeNullableSerializableElement(serialDesc, 3, Link.serializer(), local3)
                                bitMask0 = bitMask0 or 0x8
                            }
                            4 -> {
                                local4  = input.decodeNullableSerializableElement(serialDesc, 4, Link.serializer(), local4)
                                // 0x10 is bit 4, which belongs to reset. The later cases keep
                                // doubling up to 0x80 for href.
                                bitMask0 = bitMask0 or 0x10
                            }
                            5 -> {
                                local5  = input.decodeNullableSerializableElement(serialDesc, 5, Link.serializer(), local5)
                                bitMask0 = bitMask0 or 0x20
                            }
                            6 -> {
                                local6  = input.decodeNullableSerializableElement(serialDesc, 6, String.serializer(), local6)
                                bitMask0 = bitMask0 or 0x40
                            }
                            7 -> {
                                local7  = input.decodeNullableSerializableElement(serialDesc, 7, String.serializer(), local7)
                                // Example: input with only caption and href ends with bitMask0 =
                                // 0x40 or 0x80 = 0xc0. The merge below then keeps those two values
                                // and sets the other six fields to null.
                                bitMask0 = bitMask0 or 0x80
                            }
                            else -> throw UnknownFieldException(elementIndex)
                        }
                    }
                }

                // merge decoded values
                ret = UnstructuredGridSortModel(
										 by = if ((0x1 and bitMask0) == 0) null else local0,
										 direction = if ((0x2 and bitMask0) == 0) null else local1,
										 asc = if ((0x4 and bitMask0) == 0) null else local2,
										 desc = if ((0x8 and bitMask0) == 0) null else local3,
										 reset = if ((0x10 and bitMask0) == 0) null else local4,
										 toggle = if ((0x20 and bitMask0) == 0) null else local5,
										 caption = if ((0x40 and bitMask0) == 0) null else local6,
										 href = if ((0x80 and bitMask0) == 0) null else local7)

                // endStructure runs only after construction succeeds, letting the format close the
                // structure. An exception above skips it.
                input.endStructure(serialDesc)
                return ret

			}
        }


        @JvmStatic
        fun writeSelf(self : UnstructuredGridSortModel, output : CompositeEncoder, serialDesc : SerialDescriptor) {

             // Each field is written only when it is non-null or when the encoder asks for
             // defaults. A model with just by and direction set therefore normally produces two
             // keys, which decode back to the same values with the rest null.
             if (output.shouldEncodeElementDefault(serialDesc, 0) || self.by != null)
                 output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.by)

             if (output.shouldEncodeElementDefault(serialDesc, 1) || self.direction != null)
                 output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.direction)

             if (output.shouldEncodeElementDefault(serialDesc, 2) || self.asc != null)
                 // Link values are written as nested structures through Link's serializer, using
                 // the same index as in decoding.
                 output.encodeNullableSerializableElement(serialDesc, 2, Link.serializer(), self.asc)

             if (output.shouldEncodeElementDefault(serialDesc, 3) || self.desc != null)
                 output.encodeNullableSerializableElement(serialDesc, 3, Link.serializer(), self.desc)

             if (output.shouldEncodeElementDefault(serialDesc, 4) || self.reset != null)
                 output.encodeNullableSerializableElement(serialDesc, 4, Link.serializer(), self.reset)

             if (output.shouldEncodeElementDefault(serialDesc, 5) || self.toggle != null)
                 output.encodeNullableSerializableElement(serialDesc, 5, Link.serializer(), self.toggle)

             if (output.shouldEncodeElementDefault(serialDesc, 6) || self.caption != null)
                 output.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), self.caption)

             if (output.shouldEncodeElementDefault(serialDesc, 7) || self.href != null)
                 output.encodeNullableSerializableElement(serialDesc, 7, String.serializer(), self.href)
            }

        fun serializer(): KSerializer<UnstructuredGridSortModel> = UnstructuredGridSortModelSerializer
    }
}
