/*
 * Holds an optional login Link, realm and type, all nullable with null defaults, and converts them
 * with kotlinx.serialization through the nested Serializer. serialize wraps the companion's
 * writeSelf between beginStructure and endStructure, and writeSelf drops each null field unless
 * the format wants defaults encoded. deserialize accepts the three fields in any order and tracks
 * which were read in a three-bit mask. It then builds the object with null for any field it did
 * not see.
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

public class Authentication(
	public val login: Link? = null,
	public val realm: String? = null,
	public val type: String? = null,
) {
	internal companion object {
		/**
		 * The index order is 0 login, 1 realm, 2 type, and it must match the descriptor's
		 * addElement order. Each field is written only when it is non-null or when
		 * shouldEncodeElementDefault says the format wants defaults.
		 */
		fun writeSelf(self: Authentication, output: CompositeEncoder, serialDesc: SerialDescriptor) {

			if (output.shouldEncodeElementDefault(serialDesc, 0) || self.login != null) {
				output.encodeNullableSerializableElement(
					serialDesc,
					0,
					Link.LinkSerializer,
					self.login
				)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 1) || self.realm != null) {
				output.encodeNullableSerializableElement(
					serialDesc,
					1,
					String.serializer(),
					self.realm
				)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 2) || self.type != null) {
				output.encodeNullableSerializableElement(
					serialDesc,
					2,
					String.serializer(),
					self.type
				)
			}
		}

		fun serializer(): KSerializer<Authentication> = Serializer
	}

	internal object Serializer : GeneratedSerializer<Authentication> {
		/**
		 * All three elements are optional, matching the null constructor defaults, so a missing
		 * key is not an error.
		 */
		override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.Authentication", this, 3, ).apply {
			addElement("login", true)
			addElement("realm", true)
			addElement("type", true)
		}
		/**
		 * Each element serializer is wrapped in nullable because every field may hold null.
		 */
		override fun childSerializers(): Array<KSerializer<*>> {


			return arrayOf(
				Link.LinkSerializer.nullable, // login
				String.serializer().nullable, // realm
				String.serializer().nullable // type
			)
		}

		override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

		override fun serialize(encoder: Encoder, value: Authentication) {
			val output = encoder.beginStructure(descriptor)

			Authentication.writeSelf(
				value,
				output,
				descriptor
			)
			output.endStructure(descriptor)
		}

		override fun deserialize(decoder: Decoder): Authentication {
			val dataInput = decoder.beginStructure(descriptor)


			var local0: Link? = null
			var local1: String? = null
			var local2: String? = null
			var bitMask0 = 0

			// In sequential mode all three elements are read in index order and the mask is set to
			// 0b111.
			if (dataInput.decodeSequentially()) {
				local0 = dataInput.decodeNullableSerializableElement(
					descriptor,
					0,
					Link.LinkSerializer
				)
				local1 = dataInput.decodeNullableSerializableElement(
					descriptor,
					1,
					String.serializer()
				)
				local2 = dataInput.decodeNullableSerializableElement(
					descriptor,
					2,
					String.serializer()
				)
				bitMask0 = 0b00000111
			} else {
				do {
					val index = dataInput.decodeElementIndex(descriptor)
					when (index) {
						0 -> {
							// The previous value is passed back so that a format may merge a
							// repeated element with the one read earlier.
							local0 = dataInput.decodeNullableSerializableElement(
								descriptor,
								index,
								Link.LinkSerializer,
								local0
							)
							bitMask0 = bitMask0 or 0b00000001
						}

						1 -> {
							local1 = dataInput.decodeNullableSerializableElement(
								descriptor,
								index,
								String.serializer(),
								local1
							)
							bitMask0 = bitMask0 or 0b00000010
						}

						2 -> {
							local2 = dataInput.decodeNullableSerializableElement(
								descriptor,
								index,
								String.serializer(),
								local2
							)
							bitMask0 = bitMask0 or 0b00000100
						}

						// DECODE_DONE ends the loop, and any index outside 0..2 throws
						// UnknownFieldException.
						CompositeDecoder.DECODE_DONE -> break
						else -> throw UnknownFieldException(index)
					}

				} while (true)
			}


			// endStructure must follow the last element read. For example, input with only realm
			// yields bitMask0 0b010, so login and type come back null.
			dataInput.endStructure(descriptor)
			return Authentication(
				if (0b00000001 and bitMask0 == 0) null else local0,
				if (0b00000010 and bitMask0 == 0) null else local1,
				if (0b00000100 and bitMask0 == 0) null else local2
			)
		}
	}
}
