/*
 * Holds an optional text and color, and converts them with a hand-built kotlinx serializer that
 * names the text element "headline". The decoder picks one of two paths: a fixed-order read of
 * both elements, or a loop over element indexes until DECODE_DONE. Encoding opens a structure and
 * delegates to the companion write, which leaves out null values. The descriptor,
 * childSerializers, deserialize and write must agree on the indexes: 0 for text and 1 for color.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package vod.output

import kotlinx.serialization.Serializable

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@Serializable(with = ColoredHeadline.ColoredHeadlineSerializer::class)
data class ColoredHeadline(
  override val text: String?=null,
  override val color: String?=null
) : ColoredText {
  @OptIn(InternalSerializationApi::class)
  object ColoredHeadlineSerializer : GeneratedSerializer<ColoredHeadline> {
    // The text is exchanged under the key "headline"
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("de.meldalio.tv.vod.model.ColoredHeadline") {
      // Both elements are optional, so input without a "headline" key still decodes, with text
      // left null.
      element("headline", String.serializer().nullable.descriptor, isOptional = true)
      element("color", String.serializer().nullable.descriptor, isOptional = true)
    }
    /**
     * The order must match the descriptor's element indexes, and both entries are nullable string
     * serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable)
    override fun deserialize(decoder: Decoder): ColoredHeadline {
      val desc = descriptor
      var inputText: String? = null
      var inputColor: String? = null
      with(decoder.beginStructure(desc)) {
        // When the format promises every element in declaration order, both are read directly and
        // the index loop is skipped.
        if (decodeSequentially()) {
          inputText = decodeNullableSerializableElement(desc, 0, String.serializer(), inputText)
          inputColor = decodeNullableSerializableElement(desc, 1, String.serializer(), inputColor)
        } else {
          cycle@ while(true) {
            // Only keys present in the input come back here, so an element that never appears
            // keeps its initial null.
            val i = decodeElementIndex(desc)
            when (i) {
              CompositeDecoder.DECODE_DONE -> break@cycle
              // The previous value is passed in, and if a key repeats, the value decoded last is
              // kept.
              0 -> { inputText = decodeNullableSerializableElement(desc, 0, String.serializer(), inputText) }
              1 -> { inputColor = decodeNullableSerializableElement(desc, 1, String.serializer(), inputColor) }
              else -> throw UnknownFieldException(i)
            }
          }
        }
        // Runs after the sequential read and after the loop, closing the structure opened by
        // beginStructure.
        endStructure(desc)
      }
      return ColoredHeadline(inputText, inputColor)
    }

    override fun serialize(encoder: Encoder, value: ColoredHeadline) {
      val desc = descriptor
      with(encoder.beginStructure(desc)) {
        ColoredHeadline.write(value, this, desc)
        endStructure(desc)
      }
    }

  }
  companion object {
    // Null elements are only written when the format asks for defaults
    @JvmStatic fun write(self: ColoredHeadline, output: CompositeEncoder, serialDesc: SerialDescriptor) {
      // For text null and color "red" with defaults off, only color is written. With defaults on,
      // text is also written, as an explicit null.
      if((output.shouldEncodeElementDefault(serialDesc, 0)) || (self.text != null))
        output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.text)
      if((output.shouldEncodeElementDefault(serialDesc, 1)) || (self.color != null))
        output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.color)
    }

}
}
