/*
 * Converts a configuration of six feed URL strings to and from any kotlinx.serialization format,
 * using a hand-built descriptor and serializer rather than the @Serializable annotation. Encoding
 * goes from serialize through writeSelf, which writes the five required strings by index and omits
 * a null liveTvCategories unless defaults are forced. Decoding either reads all six elements in
 * index order or loops over keyed elements in any order, recording each one seen in a bitmask.
 * That mask then rejects input lacking any required field and decides whether liveTvCategories is
 * read or left null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.config3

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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The opt-ins are needed because GeneratedSerializer, PluginGeneratedSerialDescriptor and
 * throwMissingFieldException are internal or experimental library API.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
data class CtsFeedUrlConfiguration(
    val channelStations: String,
    val channelSchedule: String,
    val allListings: String,
    val allPrograms: String,
    val entitledChannels: String,
    val liveTvCategories: String?,
) {
    companion object {
        fun serializer(): KSerializer<CtsFeedUrlConfiguration> = Serializer

        @JvmStatic
        fun writeSelf(self: CtsFeedUrlConfiguration, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.channelStations)
            output.encodeStringElement(serialDesc, 1, self.channelSchedule)
            output.encodeStringElement(serialDesc, 2, self.allListings)
            output.encodeStringElement(serialDesc, 3, self.allPrograms)
            output.encodeStringElement(serialDesc, 4, self.entitledChannels)
            // Element 5 is skipped when it is null and the encoder does not ask for defaults, so a
            // null liveTvCategories is usually absent from the output rather than written as null.
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.liveTvCategories != null) {
                output.encodeNullableSerializableElement(serialDesc, 5, String.serializer(), self.liveTvCategories)
            }
        }
    }

    object Serializer : GeneratedSerializer<CtsFeedUrlConfiguration> {
        /**
         * The serial name string differs from this Kotlin package. Element order here fixes the
         * indices 0 to 5 used by writeSelf, childSerializers and deserialize, and only
         * liveTvCategories is marked optional.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.meldalio.tv.configuration.model.frontend.CtsFeedUrlConfiguration", this, 6).also { pluginGeneratedSerialDescriptor ->
                pluginGeneratedSerialDescriptor.addElement("channelStations", false)
                pluginGeneratedSerialDescriptor.addElement("channelSchedule", false)
                pluginGeneratedSerialDescriptor.addElement("allListings", false)
                pluginGeneratedSerialDescriptor.addElement("allPrograms", false)
                pluginGeneratedSerialDescriptor.addElement("entitledChannels", false)
                pluginGeneratedSerialDescriptor.addElement("liveTvCategories", true)
            }

        /**
         * Serializers are listed in descriptor index order; the last one is nullable because
         * liveTvCategories may be null.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable)

        override fun deserialize(decoder: Decoder): CtsFeedUrlConfiguration {
            val descriptor = descriptor
            val compositeDecoder = decoder.beginStructure(descriptor)
            val i: Int
            val str7: String?
            val str8: String?
            val str9: String?
            val str10: String?
            val str11: String?
            val str12: String?
            if (compositeDecoder.decodeSequentially()) {
                // Sequential decoding reads every element once in index order, so no presence
                // tracking is needed.
                val str = compositeDecoder.decodeStringElement(descriptor, 0)
                val str2 = compositeDecoder.decodeStringElement(descriptor, 1)
                val str3 = compositeDecoder.decodeStringElement(descriptor, 2)
                val str4 = compositeDecoder.decodeStringElement(descriptor, 3)
                val str5 = compositeDecoder.decodeStringElement(descriptor, 4)
                val str6 = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
                // 63 sets all six presence bits, because in this mode every element was read.
                i = 63
                str7 = str2
                str8 = str6
                str9 = str5
                str10 = str4
                str11 = str
                str12 = str3
            } else {
                // n is a presence bitmask with bit k set when element k is decoded; the nullable
                // slots start as null until their element appears.
                var n = 0
                var str13: String? = null
                var str14: String? = null
                var str15: String? = null
                var str16: String? = null
                var str17: String? = null
                var str18: String? = null
                var z = true
                while (z) {
                    val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                    when (decodeElementIndex) {
                        // The loop ends only on DECODE_DONE. An index outside 0 to 5 throws, and a
                        // repeated index simply overwrites the earlier value.
                        CompositeDecoder.DECODE_DONE -> z = false
                        0 -> {
                            str13 = compositeDecoder.decodeStringElement(descriptor, 0)
                            n = n or 1
                        }
                        1 -> {
                            str14 = compositeDecoder.decodeStringElement(descriptor, 1)
                            n = n or 2
                        }
                        2 -> {
                            str15 = compositeDecoder.decodeStringElement(descriptor, 2)
                            n = n or 4
                        }
                        3 -> {
                            str16 = compositeDecoder.decodeStringElement(descriptor, 3)
                            n = n or 8
                        }
                        4 -> {
                            str17 = compositeDecoder.decodeStringElement(descriptor, 4)
                            n = n or 16
                        }
                        5 -> {
                            // The value decoded so far is passed as the previous value, so a
                            // repeated liveTvCategories key can be merged or replaced by the
                            // decoder.
                            str18 = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), str18)
                            n = n or 32
                        }
                        else -> throw UnknownFieldException(decodeElementIndex)
                    }
                }
                str8 = str18
                str9 = str17
                str10 = str16
                str7 = str14
                str12 = str15
                i = n
                str11 = str13
            }
            // Ending the structure before validating keeps the decoder's nesting balanced even
            // when a missing-field error follows.
            compositeDecoder.endStructure(descriptor)
            // The first five elements are required; bit 5 marks whether liveTvCategories was present.
            if ((i and 31) != 31) {
                // Example: input lacking allPrograms gives n = 1+2+4+16 = 23, and 23 and 31 is 23,
                // not 31, so decoding throws, naming bit 3 as missing.
                throwMissingFieldException(i, 31, descriptor)
            }
            // The not-null assertions hold because the mask check guarantees that all five
            // required values were set. Arguments follow constructor order, and when bit 32 is
            // clear liveTvCategories becomes null.
            return CtsFeedUrlConfiguration(str11!!, str7!!, str12!!, str10!!, str9!!, if ((i and 32) == 0) null else str8)
        }

        /**
         * Opens a structure for the descriptor, delegates every element write to writeSelf, then
         * closes it.
         */
        override fun serialize(encoder: Encoder, value: CtsFeedUrlConfiguration) {
            val descriptor = descriptor
            val beginStructure = encoder.beginStructure(descriptor)
            CtsFeedUrlConfiguration.writeSelf(value, beginStructure, descriptor)
            beginStructure.endStructure(descriptor)
        }
    }
}
