/*
 * Holds a playback channel with a list of episode number strings, and converts it to and from any
 * kotlinx.serialization format through the nested EpisodesPerChannelSerializer. serialize opens a
 * structure and lets the companion's writeSelf write the fields. deserialize reads the fields into
 * locals, records in a bit mask which ones arrived, and then builds the object. A missing
 * episodeNumbers becomes an empty list, while a missing playbackChannel is an error. Index 0 is
 * episodeNumbers and index 1 is playbackChannel in the descriptor, the child serializer array,
 * writeSelf and both decode branches, so all of these must change together.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

class EpisodesPerChannel constructor(
    val episodeNumbers: List<String> = emptyList(),
    val playbackChannel: String
    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EpisodesPerChannel) return false


        if(this.episodeNumbers != other.episodeNumbers) return false
        if(this.playbackChannel != other.playbackChannel) return false

        return true
    }

    override fun hashCode(): Int {
        // The result is 31 * hash(episodeNumbers) + hash(playbackChannel), built from the same
        // fields equals compares, so equal instances hash alike. An empty list adds 1 by the List
        // hash contract.
        var result = episodeNumbers.hashCode()
        result = 31*result +playbackChannel.hashCode()
        return result
    }

    override fun toString(): String = "EpisodesPerChannel(episodeNumbers=$episodeNumbers, playbackChannel=$playbackChannel)"

    companion object {
        object EpisodesPerChannelSerializer : GeneratedSerializer<EpisodesPerChannel> {
            override val descriptor: SerialDescriptor

            init {
                // The count 2 must match the addElement calls below. The second addElement
                // argument marks an element optional, so only episodeNumbers may be left out of
                // input.
                val serialDesc = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.EpisodesPerChannel", this, 2)
                serialDesc.addElement("episodeNumbers", true)
                serialDesc.addElement("playbackChannel", false)
                descriptor = serialDesc
            }

            override fun childSerializers(): Array<KSerializer<*>> {
                // Slot 0 reuses the shared list serializer. The shared array holds null for the
                // string slot, so index 1 is built here instead.
                return arrayOf(getChildSerializers()[0]!!, String.serializer())
            }

            override fun typeParametersSerializers(): Array<KSerializer<*>> {
                return super.typeParametersSerializers()
            }

            override fun serialize(encoder: Encoder, value: EpisodesPerChannel) {
                val serialDesc = descriptor
                val output = encoder.beginStructure(serialDesc)

                // write compacted fields
                EpisodesPerChannel.writeSelf(value, output, serialDesc)

                output.endStructure(serialDesc)
			}

			override fun deserialize(decoder: Decoder): EpisodesPerChannel {
				val serialDesc = descriptor
                val input = decoder.beginStructure(serialDesc)
                val ret : EpisodesPerChannel
                // Bit 0x1 marks that episodeNumbers was read and bit 0x2 marks that
                // playbackChannel was read.
                var bitMask0 = 0
                var local0: List<String>? = null
                var local1: String? = null

                // read compacted fields
                if (input.decodeSequentially()) {
                    // In sequential mode the format supplies every element once, in declaration
                    // order. Both bits are therefore set up front, and each element is read by its
                    // fixed index without asking for the next key.
                    bitMask0 = 0x3
                    local0 = input.decodeSerializableElement(serialDesc, 0, getChildSerializers()[0]!!, local0) as List<String>?
                    local1 = input.decodeStringElement(serialDesc, 1)
                } else {
                    var index = 0
                    // Keys are read in whatever order the input gives until DECODE_DONE arrives. A
                    // key seen twice overwrites the earlier local and sets the same bit again.
                    loop@while (index != CompositeDecoder.DECODE_DONE) {
                        val  elementIndex = input.decodeElementIndex(serialDesc)
                        when (elementIndex) {
                            CompositeDecoder.DECODE_DONE -> {
                                index = CompositeDecoder.DECODE_DONE
                            }
                            0 -> {
                                local0  = input.decodeSerializableElement(serialDesc, 0, getChildSerializers()[0]!!, local0) as List<String>?
                                bitMask0 = bitMask0 or 0x1
                            }
                            1 -> {
                                local1  = input.decodeStringElement(serialDesc, 1)
                                bitMask0 = bitMask0 or 0x2
                            }
                            else -> throw UnknownFieldException(elementIndex)
                        }
                    }
                }

                // merge decoded values; playbackChannel is required
                if ((0x2 and bitMask0) != 0x2) throwMissingFieldException(bitMask0, 0x2, serialDesc)
                // Example: input with only playbackChannel leaves bitMask0 at 0x2, so 0x1 and
                // bitMask0 is 0 and episodeNumbers becomes an empty list. Input with only
                // episodeNumbers gives 0x1, which fails the required check above.
                ret = EpisodesPerChannel(
										 episodeNumbers = if ((0x1 and bitMask0) == 0) emptyList() else (local0  as List<String>),
										 playbackChannel = (local1  as String))

                input.endStructure(serialDesc)
                return ret

			}
        }


        fun getChildSerializers(): Array<KSerializer<*>?> = _childSerializers 

        private val _childSerializers = arrayOf<KSerializer<*>?>(ListSerializer(String.serializer()),null)

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun writeSelf(self : EpisodesPerChannel, output : CompositeEncoder, serialDesc : SerialDescriptor) {

             // episodeNumbers is written only when it differs from its empty-list default or when
             // the encoder asks for defaults. An empty list is normally left out of the output,
             // and decoding restores it as empty.
             if (output.shouldEncodeElementDefault(serialDesc, 0) || self.episodeNumbers != emptyList<String>())
                 output.encodeSerializableElement(serialDesc, 0, _childSerializers[0] as KSerializer<List<String>>, self.episodeNumbers)

             output.encodeStringElement(serialDesc, 1,self.playbackChannel)
            }

        fun serializer(): KSerializer<EpisodesPerChannel> = EpisodesPerChannelSerializer
    }
}
