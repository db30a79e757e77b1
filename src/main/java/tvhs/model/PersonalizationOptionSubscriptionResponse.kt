/*
 * Describes a response whose type defaults to TypePersonalizationOptionSubscription and which
 * carries a list of subscription strings and a list of ExtendedSubscription entries, all with
 * defaults. It converts this response with kotlinx.serialization. The companion's serializers
 * array is shared by index between writeSelf, childSerializers and deserialize. writeSelf omits
 * every field that equals its default unless the format wants defaults, and deserialize restores
 * exactly those defaults for any field it did not read. The file-level suppressions and opt-in let
 * this code use kotlinx.serialization APIs marked internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(InternalSerializationApi::class)

package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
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
import vod.output.ResourceBaseResponse

internal class PersonalizationOptionSubscriptionResponse(
	override public val type: ResponseType = ResponseType.TypePersonalizationOptionSubscription,
	public val subscriptions: List<String> = emptyList(),
	public val extendedSubscriptions: List<ExtendedSubscription> = emptyList(),
) : ResourceBaseResponse {
	internal companion object {
		private val serializers: Array<KSerializer<Any>> = arrayOf(
			ResponseType.serializer() as KSerializer<Any>, // type
			ListSerializer(String.serializer()) as KSerializer<Any>, // subscriptions
			ListSerializer(ExtendedSubscription.serializer()) as KSerializer<Any> // extendedSubscriptions
		)

		fun writeSelf(self: PersonalizationOptionSubscriptionResponse, output: CompositeEncoder, serialDesc: SerialDescriptor) {
			val serializers = serializers

			// The type is written only when it differs from TypePersonalizationOptionSubscription
			// or when the format encodes defaults.
			if (output.shouldEncodeElementDefault(serialDesc, 0) || self.type != ResponseType.TypePersonalizationOptionSubscription) {
				output.encodeSerializableElement(
					serialDesc,
					0,
					serializers[0],
					self.type
				)
			}
			// The comparison with emptyList uses list equality, so any empty list counts as the
			// default and is left out, while listOf("a") is written.
			if (output.shouldEncodeElementDefault(serialDesc, 1) || self.subscriptions != emptyList<String>()) {
				output.encodeSerializableElement(
					serialDesc,
					1,
					serializers[1],
					self.subscriptions
				)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 2) || self.extendedSubscriptions != emptyList<ExtendedSubscription>()) {
				output.encodeSerializableElement(
					serialDesc,
					2,
					serializers[2],
					self.extendedSubscriptions
				)
			}
		}

		fun serializer(): KSerializer<PersonalizationOptionSubscriptionResponse> = Serializer
	}

	internal object Serializer : GeneratedSerializer<PersonalizationOptionSubscriptionResponse> {
		override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.PersonalizationOptionSubscriptionResponse", this, 3, ).apply {
			// Element 0 is serialized under the name $type, not type. All three elements are
			// optional because each has a constructor default.
			addElement("\$type", true)
			addElement("subscriptions", true)
			addElement("extendedSubscriptions", true)
		}
		override fun childSerializers(): Array<KSerializer<*>> {
			val serializers =
				PersonalizationOptionSubscriptionResponse.serializers

			// No element is wrapped in nullable, since none of the fields may be null.
			return arrayOf(
				serializers[0], // type
				serializers[1], // subscriptions
				serializers[2] // extendedSubscriptions
			)
		}

		override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

		override fun serialize(encoder: Encoder, value: PersonalizationOptionSubscriptionResponse) {
			val output = encoder.beginStructure(descriptor)

			PersonalizationOptionSubscriptionResponse.writeSelf(
				value,
				output,
				descriptor
			)
			output.endStructure(descriptor)
		}

		override fun deserialize(decoder: Decoder): PersonalizationOptionSubscriptionResponse {
			val dataInput = decoder.beginStructure(descriptor)
			val serializers =
				PersonalizationOptionSubscriptionResponse.serializers

			var local0: ResponseType? = null
			var local1: List<String>? = null
			var local2: List<ExtendedSubscription>? = null
			var bitMask0 = 0

			// Sequential formats deliver all three elements in order, so each is read once and the
			// mask is set to 0b111.
			if (dataInput.decodeSequentially()) {
				local0 = dataInput.decodeSerializableElement(
					descriptor,
					0,
					serializers[0]
				) as ResponseType
				local1 = dataInput.decodeSerializableElement(
					descriptor,
					1,
					serializers[1]
				) as List<String>
				local2 = dataInput.decodeSerializableElement(
					descriptor,
					2,
					serializers[2]
				) as List<ExtendedSubscription>
				bitMask0 = 0b00000111
			} else {
				// Otherwise elements arrive by index until DECODE_DONE. Each known index sets its
				// bit, and any other index throws UnknownFieldException.
				do {
					val index = dataInput.decodeElementIndex(descriptor)
					when (index) {
						0 -> {
							local0 = dataInput.decodeSerializableElement(
								descriptor,
								index,
								serializers[index],
								local0
							) as ResponseType
							bitMask0 = bitMask0 or 0b00000001
						}

						1 -> {
							local1 = dataInput.decodeSerializableElement(
								descriptor,
								index,
								serializers[index],
								local1
							) as List<String>
							bitMask0 = bitMask0 or 0b00000010
						}

						2 -> {
							local2 = dataInput.decodeSerializableElement(
								descriptor,
								index,
								serializers[index],
								local2
							) as List<ExtendedSubscription>
							bitMask0 = bitMask0 or 0b00000100
						}

						CompositeDecoder.DECODE_DONE -> break
						else -> throw UnknownFieldException(index)
					}

				} while (true)
			}

			dataInput.endStructure(descriptor)
			// Unset bits pick the same defaults that writeSelf leaves out. For example, input with
			// only subscriptions gives bitMask0 0b010, so type becomes
			// TypePersonalizationOptionSubscription and extendedSubscriptions is empty. The !!
			// only runs on fields whose bit was set.
			return PersonalizationOptionSubscriptionResponse(
				if (0b00000001 and bitMask0 == 0) ResponseType.TypePersonalizationOptionSubscription else local0!!,
				if (0b00000010 and bitMask0 == 0) emptyList() else local1!!,
				if (0b00000100 and bitMask0 == 0) emptyList() else local2!!
			)
		}
	}
}
