/*
 * Holds an optional setting string and an optional Link, and converts them to and from any
 * kotlinx.serialization format through the nested Serializer. Serializer.serialize opens a
 * structure, hands the object to the companion's writeSelf and then closes the structure;
 * writeSelf writes a field only when it is non-null or when the format asks for defaults.
 * deserialize reads fields in any order, records which ones arrived in a bit mask, and uses null
 * for the rest. The file-level suppression and opt-in let this code use kotlinx.serialization APIs
 * marked internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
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
import vod.output.Link

data class ActionUrl(
	public val setting: String? = null,
	public val laneContentLink: Link? = null,
) {
	internal companion object {
		fun writeSelf(self: ActionUrl, output: CompositeEncoder, serialDesc: SerialDescriptor) {

			// Field 0 is left out when null, since null is its default, unless
			// shouldEncodeElementDefault reports that the format keeps defaults.
			if (output.shouldEncodeElementDefault(serialDesc, 0) || self.setting != null) {
				output.encodeNullableSerializableElement(
					serialDesc,
					0,
					String.serializer(),
					self.setting
				)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 1) || self.laneContentLink != null) {
				output.encodeNullableSerializableElement(
					serialDesc,
					1,
					Link.LinkSerializer,
					self.laneContentLink
				)
			}
		}

		fun serializer(): KSerializer<ActionUrl> = Serializer
	}

	override fun toString(): String = "ActionUrl(setting=$setting, laneContentLink=$laneContentLink)"

	internal object Serializer : GeneratedSerializer<ActionUrl> {
		/**
		 * There are two elements, and both are marked optional (true), so a decoder accepts input
		 * that lacks either one. Indexes 0 and 1 here must match the indexes used in writeSelf and
		 * deserialize.
		 */
		override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.ActionUrl", this, 2, ).apply {
			addElement("setting", true)
			addElement("laneContentLink", true)
		}
		override fun childSerializers(): Array<KSerializer<*>> {


			return arrayOf(
				String.serializer().nullable, // setting
				Link.LinkSerializer.nullable // laneContentLink
			)
		}

		override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

		override fun serialize(encoder: Encoder, value: ActionUrl) {
			val output = encoder.beginStructure(descriptor)

			ActionUrl.writeSelf(
				value,
				output,
				descriptor
			)
			output.endStructure(descriptor)
		}

		override fun deserialize(decoder: Decoder): ActionUrl {
			val dataInput = decoder.beginStructure(descriptor)


			var local0: String? = null
			var local1: Link? = null
			var bitMask0 = 0

			// Formats that promise every element in index order skip the index loop, and both bits
			// are then set as if both fields were read.
			if (dataInput.decodeSequentially()) {
				local0 = dataInput.decodeNullableSerializableElement(
					descriptor,
					0,
					String.serializer()
				)
				local1 = dataInput.decodeNullableSerializableElement(
					descriptor,
					1,
					Link.LinkSerializer
				)
				bitMask0 = 0b00000011
			} else {
				do {
					val index = dataInput.decodeElementIndex(descriptor)
					// Each known index sets its own bit. DECODE_DONE ends the loop, and any other
					// index, such as an unknown key, throws UnknownFieldException.
					when (index) {
						0 -> {
							local0 = dataInput.decodeNullableSerializableElement(
								descriptor,
								index,
								String.serializer(),
								local0
							)
							bitMask0 = bitMask0 or 0b00000001
						}

						1 -> {
							local1 = dataInput.decodeNullableSerializableElement(
								descriptor,
								index,
								Link.LinkSerializer,
								local1
							)
							bitMask0 = bitMask0 or 0b00000010
						}

						CompositeDecoder.DECODE_DONE -> break
						else -> throw UnknownFieldException(index)
					}

				} while (true)
			}


			dataInput.endStructure(descriptor)
			// An unset bit gives null, which is the constructor default. For example, input with
			// only laneContentLink leaves bitMask0 at 0b10, so setting comes back null.
			return ActionUrl(
				if (0b00000001 and bitMask0 == 0) null else local0,
				if (0b00000010 and bitMask0 == 0) null else local1
			)
		}
	}
}
