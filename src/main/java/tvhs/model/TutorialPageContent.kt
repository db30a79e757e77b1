/*
 * Holds seven nullable values, four strings, two Link values and one ActionUrl, all defaulting to
 * null, and converts them with kotlinx.serialization. Element i of the descriptor maps to bit 1
 * shl i of the seen1 mask, so headline is 1 and moreInfoText is 64. serialize hands the work to
 * the companion's write, which skips null values unless the format asks for defaults; deserialize
 * reads elements in sequential or index-driven mode, collects the mask and calls the secondary
 * constructor, which keeps a value only if its bit is set. Because every element is optional,
 * input with none of them yields an object of all nulls. The index order must agree across
 * descriptor, childSerializers, write and both decode paths.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(InternalSerializationApi::class)

package tvhs.model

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
import kotlinx.serialization.internal.SerializationConstructorMarker
import vod.output.Link

data class TutorialPageContent(
        val headline: String? = null,
        val text: String? = null,
        val bgImage: Link? = null,
        val bgImagePortrait: Link? = null,
        val action: ActionUrl? = null,
        val footer: String? = null,
        val moreInfoText: String? = null) {

    // Used by the deserializer; a field whose bit in seen1 is unset falls back to null.
    constructor(
            seen1: Int,
            headline: String?,
            text: String?,
            bgImage: Link?,
            bgImagePortrait: Link?,
            action: ActionUrl?,
            footer: String?,
            moreInfoText: String?,
            serializationConstructorMarker: SerializationConstructorMarker?) : this(
            if ((seen1 and 1) == 0) null else headline,
            if ((seen1 and 2) == 0) null else text,
            if ((seen1 and 4) == 0) null else bgImage,
            if ((seen1 and 8) == 0) null else bgImagePortrait,
            if ((seen1 and 16) == 0) null else action,
            if ((seen1 and 32) == 0) null else footer,
            if ((seen1 and 64) == 0) null else moreInfoText)

    companion object {
        fun serializer(): KSerializer<TutorialPageContent> = TutorialPageContentSerializer

        // Null fields are skipped unless the format wants defaults encoded.
        @JvmStatic
        fun write(self: TutorialPageContent, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // With JSON's default settings a null headline is not written at all; once defaults
            // are encoded, the same call writes an explicit null instead.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.headline != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.headline)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.text != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.text)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.bgImage != null) {
                // Link and ActionUrl values are encoded through their own serializer objects, the
                // same ones the decode paths use.
                output.encodeNullableSerializableElement(serialDesc, 2, Link.LinkSerializer, self.bgImage)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.bgImagePortrait != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, Link.LinkSerializer, self.bgImagePortrait)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.action != null) {
                output.encodeNullableSerializableElement(serialDesc, 4, ActionUrl.Serializer, self.action)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.footer != null) {
                output.encodeNullableSerializableElement(serialDesc, 5, String.serializer(), self.footer)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.moreInfoText != null) {
                output.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), self.moreInfoText)
            }
        }
    }
    object TutorialPageContentSerializer : GeneratedSerializer<TutorialPageContent> {
        /**
         * Seven elements, each marked optional by the true flag, so any of them may be absent from
         * the input without a missing-field error.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.TutorialPageContent", this, 7).also {
            it.addElement("headline", true)
            it.addElement("text", true)
            it.addElement("bgImage", true)
            it.addElement("bgImagePortrait", true)
            it.addElement("action", true)
            it.addElement("footer", true)
            it.addElement("moreInfoText", true)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // Wraps each serializer with nullable so a null value is accepted for every element;
            // positions match element indices 0 to 6.
            return arrayOf(
                    String.serializer().nullable,
                    String.serializer().nullable,
                    Link.LinkSerializer.nullable,
                    Link.LinkSerializer.nullable,
                    ActionUrl.Serializer.nullable,
                    String.serializer().nullable,
                    String.serializer().nullable
            )
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }

        override fun deserialize(decoder: Decoder): TutorialPageContent {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val result: TutorialPageContent
            var value: String? = null
            var value1: String? = null
            var value2: Link? = null
            var value3: Link? = null
            var value4: ActionUrl? = null
            var value5: String? = null
            var value6: String? = null
            // 127 has all seven low bits set, because sequential mode decodes every element in
            // order.
            var seen1 = 127
            if (input.decodeSequentially()) {
                // decodeNullableSerializableElement handles an encoded null itself, so the plain,
                // non-nullable serializers suffice here.
                value = input.decodeNullableSerializableElement(desc, 0, String.serializer(), value)
                value1 = input.decodeNullableSerializableElement(desc, 1, String.serializer(), value1)
                value2 = input.decodeNullableSerializableElement(desc, 2, Link.LinkSerializer, value2)
                value3 = input.decodeNullableSerializableElement(desc, 3, Link.LinkSerializer, value3)
                value4 = input.decodeNullableSerializableElement(desc, 4, ActionUrl.Serializer, value4)
                value5 = input.decodeNullableSerializableElement(desc, 5, String.serializer(), value5)
                value6 = input.decodeNullableSerializableElement(desc, 6, String.serializer(), value6)
                input.endStructure(desc)
                // Built through the mask constructor like the loop path, so both modes end in the
                // same fallback rule.
                result =
                        TutorialPageContent(
                                seen1,
                                value,
                                value1,
                                value2,
                                value3,
                                value4,
                                value5,
                                value6,
                                null
                        )
            } else {
                var local1: String? = null
                var local2: String? = null
                var local3: Link? = null
                var local4: Link? = null
                var local5: ActionUrl? = null
                var local6: String? = null
                var local7: String? = null
                var input1 = true
                var index = 0
                // Reset so the loop records only elements present in the input. For example, input
                // carrying headline and action ends with seen1 = 1 or 16 = 17, and the constructor
                // keeps those two values and sets the other five to null.
                seen1 = 0
                while (input1) {
                    // Yields each element's index as the input presents it, and DECODE_DONE once
                    // the structure is exhausted.
                    index = input.decodeElementIndex(desc)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> input1 = false
                        0 -> {
                            local1 = input.decodeNullableSerializableElement(desc, 0, String.serializer(), local1)
                            seen1 = seen1 or 1
                        }
                        1 -> {
                            local2 = input.decodeNullableSerializableElement(desc, 1, String.serializer(), local2)
                            seen1 = seen1 or 2
                        }
                        2 -> {
                            local3 = input.decodeNullableSerializableElement(desc, 2, Link.LinkSerializer, local3)
                            seen1 = seen1 or 4
                        }
                        3 -> {
                            local4 = input.decodeNullableSerializableElement(desc, 3, Link.LinkSerializer, local4)
                            seen1 = seen1 or 8
                        }
                        4 -> {
                            local5 = input.decodeNullableSerializableElement(desc, 4, ActionUrl.Serializer, local5)
                            seen1 = seen1 or 16
                        }
                        5 -> {
                            local6 = input.decodeNullableSerializableElement(desc, 5, String.serializer(), local6)
                            seen1 = seen1 or 32
                        }
                        6 -> {
                            local7 = input.decodeNullableSerializableElement(desc, 6, String.serializer(), local7)
                            // A repeated element overwrites the earlier value; its bit is already
                            // set, so the mask is unchanged.
                            seen1 = seen1 or 64
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                // Called only after the loop ends, so the decoder closes the structure before the
                // object is built from the collected values.
                input.endStructure(desc)
                result =
                        TutorialPageContent(
                                seen1,
                                local1,
                                local2,
                                local3,
                                local4,
                                local5,
                                local6,
                                local7,
                                null
                        )
            }
            return result
        }

        override fun serialize(encoder: Encoder, value: TutorialPageContent) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            TutorialPageContent.write(value, output, desc)
            output.endStructure(desc)
        }
    }
}
