/*
 * Carries link attributes (href, action, parameters, method, rel, an image type and a list of
 * channel names) and converts them with a hand-built serializer whose element indexes run from 0
 * to 6 in constructor order. The six scalar elements use nullable serializers. Channels uses the
 * list serializer kept at index 6 of the companion's private childSerializers array, which the
 * descriptor, childSerializers, deserialize and write all read. Decoding either reads all seven
 * elements in order or loops over the indexes the decoder reports. Serialization delegates to the
 * companion write, which leaves out nulls and an empty channel list unless defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package vod.output

import de.meldalio.tv.vod.model.ImageTypeTVHS
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@Serializable(with = Link.LinkSerializer::class)
data class Link(
  val href : String? = null,
  val action: String? = null,
  val parameters: String? = null,
  val method: String? = null,
  val rel: String? = null,
  val imageType: ImageTypeTVHS? = null,
  val channels: List<String> = emptyList()
) {
  @OptIn(InternalSerializationApi::class)
  object LinkSerializer : GeneratedSerializer<Link> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("de.meldalio.tv.vod.model.Link") {
      element("href", String.serializer().nullable.descriptor, isOptional = true)
      element("action", String.serializer().nullable.descriptor, isOptional = true)
      element("parameters", String.serializer().nullable.descriptor, isOptional = true)
      element("method", String.serializer().nullable.descriptor, isOptional = true)
      element("rel", String.serializer().nullable.descriptor, isOptional = true)
      // Wrapped as nullable so this element can hold null like the other scalar elements.
      element("imageType", ImageTypeTvhsSerializer.nullable.descriptor, isOptional = true)
      // Indexes 0 to 5 of the companion array are null, so only index 6 may be dereferenced with
      // the not-null assertion.
      element("channels", Companion.childSerializers[6]!!.descriptor, isOptional = true)
    }
    /**
     * Must list serializers in the same order as the descriptor; channels reuses the companion's
     * list serializer instead of creating another one.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, ImageTypeTvhsSerializer.nullable, Companion.childSerializers[6]!!)
    override fun deserialize(decoder: Decoder): Link {
      val desc = descriptor
      var inputHref: String? = null
      var inputAction: String? = null
      var inputParameters: String? = null
      var inputMethod: String? = null
      var inputRel: String? = null
      var inputImageType: ImageTypeTVHS? = null
      // Held as nullable so a missing channels element can be told apart from a decoded one.
      var inputChannels: List<String>? = null
      with(decoder.beginStructure(desc)) {
        val cs = Companion.childSerializers
        // Sequential mode reads all seven elements in order without asking for indexes.
        if (decodeSequentially()) {
          inputHref = decodeNullableSerializableElement(desc, 0, String.serializer(), inputHref)
          inputAction = decodeNullableSerializableElement(desc, 1, String.serializer(), inputAction)
          inputParameters = decodeNullableSerializableElement(desc, 2, String.serializer(), inputParameters)
          inputMethod = decodeNullableSerializableElement(desc, 3, String.serializer(), inputMethod)
          inputRel = decodeNullableSerializableElement(desc, 4, String.serializer(), inputRel)
          inputImageType = decodeNullableSerializableElement(desc, 5, ImageTypeTvhsSerializer, inputImageType)
          // Channels is decoded with the non-null list serializer, unlike the scalar elements
          // above it.
          inputChannels = decodeSerializableElement(desc, 6, cs[6]!!, inputChannels)
        } else {
          cycle@ while(true) {
            // Elements absent from the input are never returned here, so their variables stay null
            // until the constructor call.
            val i = decodeElementIndex(desc)
            when (i) {
              CompositeDecoder.DECODE_DONE -> break@cycle
              0 -> { inputHref = decodeNullableSerializableElement(desc, 0, String.serializer(), inputHref) }
              1 -> { inputAction = decodeNullableSerializableElement(desc, 1, String.serializer(), inputAction) }
              2 -> { inputParameters = decodeNullableSerializableElement(desc, 2, String.serializer(), inputParameters) }
              3 -> { inputMethod = decodeNullableSerializableElement(desc, 3, String.serializer(), inputMethod) }
              4 -> { inputRel = decodeNullableSerializableElement(desc, 4, String.serializer(), inputRel) }
              5 -> { inputImageType = decodeNullableSerializableElement(desc, 5, ImageTypeTvhsSerializer, inputImageType) }
              6 -> { inputChannels = decodeSerializableElement(desc, 6, cs[6]!!, inputChannels) }
              else -> throw UnknownFieldException(i)
            }
          }
        }
        // Closes the object once the loop or the sequential read has finished.
        endStructure(desc)
      }
      // Missing channels fall back to an empty list
      return Link(inputHref, inputAction, inputParameters, inputMethod, inputRel, inputImageType, inputChannels ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: Link) {
      val desc = descriptor
      with(encoder.beginStructure(desc)) {
        Link.write(value, this, desc)
        endStructure(desc)
      }
    }

  }
  companion object {
    // Elements equal to their defaults are only written when the format asks for defaults
    @JvmStatic fun write(self: Link, output: CompositeEncoder, serialDesc: SerialDescriptor) {
      if((output.shouldEncodeElementDefault(serialDesc, 0)) || (self.href != null))
        output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.href)
      if((output.shouldEncodeElementDefault(serialDesc, 1)) || (self.action != null))
        output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.action)
      if((output.shouldEncodeElementDefault(serialDesc, 2)) || (self.parameters != null))
        output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.parameters)
      if((output.shouldEncodeElementDefault(serialDesc, 3)) || (self.method != null))
        output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), self.method)
      if((output.shouldEncodeElementDefault(serialDesc, 4)) || (self.rel != null))
        output.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), self.rel)
      if((output.shouldEncodeElementDefault(serialDesc, 5)) || (self.imageType != null))
        output.encodeNullableSerializableElement(serialDesc, 5, ImageTypeTvhsSerializer, self.imageType)
      // The list is compared by equality, so an empty list is left out and listOf("a") is written.
      // For example, a link with only href set writes just href when defaults are off.
      if((output.shouldEncodeElementDefault(serialDesc, 6)) || (self.channels != emptyList<String>()))
        output.encodeSerializableElement(serialDesc, 6, Companion.childSerializers[6]!!, self.channels)
    }

    // Only the channels element needs a dedicated serializer instance
    private val childSerializers = arrayOf(null, null, null, null, null, null, ListSerializer(String.serializer()))
}
}
