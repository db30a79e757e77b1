/*
 * Holds a required list of primary TileInputModel entries and an optional list of secondary ones,
 * and serializes them with kotlinx.serialization. The companion builds the two list serializers
 * once and shares them by index with writeSelf, childSerializers and deserialize. writeSelf always
 * writes the primary list, and writes the secondary list only when it is non-null or when defaults
 * are wanted. deserialize reads elements in any order and notes each one in a bit mask. It throws
 * a missing-field error when the primary list never arrived.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tvhs.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal data class FenveLorSortInput(
	public val sortedPrimaryBarIds: List<TileInputModel>,
	public val sortedSecondaryBarIds: List<TileInputModel>?,
) {
	internal companion object {
		/**
		 * The serializers are stored as KSerializer<Any> so one array can serve both elements.
		 * Each decoded result is cast back to List<TileInputModel> where it is read.
		 */
		private val serializers: Array<KSerializer<Any>> = arrayOf(
			ListSerializer(TileInputModel.serializer()) as KSerializer<Any>, // sortedPrimaryBarIds
			ListSerializer(TileInputModel.serializer()) as KSerializer<Any> // sortedSecondaryBarIds
		)

		fun writeSelf(self: FenveLorSortInput, output: CompositeEncoder, serialDesc: SerialDescriptor) {
			val serializers = serializers


			// Element 0 has no default, so it is written unconditionally.
			output.encodeSerializableElement(
				serialDesc,
				0,
				serializers[0],
				self.sortedPrimaryBarIds
			)
			if (output.shouldEncodeElementDefault(serialDesc, 1) || self.sortedSecondaryBarIds != null) {
				output.encodeNullableSerializableElement(
					serialDesc,
					1,
					serializers[1],
					self.sortedSecondaryBarIds
				)
			}
		}

		fun serializer(): KSerializer<FenveLorSortInput> = Serializer
	}

	override fun toString(): String = "FenveLorSortInputModel(sortedPrimaryBarIds=$sortedPrimaryBarIds, sortedSecondaryBarIds=$sortedSecondaryBarIds)"

	internal object Serializer : GeneratedSerializer<FenveLorSortInput> {
		override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.FenveLorSortInputModel", this, 2, ).apply {
			// false marks sortedPrimaryBarIds as required and true marks sortedSecondaryBarIds as
			// optional. These flags line up with the mask check after decoding.
			addElement("sortedPrimaryBarIds", false)
			addElement("sortedSecondaryBarIds", true)
		}
		override fun childSerializers(): Array<KSerializer<*>> {
			val serializers =
				FenveLorSortInput.serializers

			// Only the secondary serializer is made nullable, because that field alone may be
			// null.
			return arrayOf(
				serializers[0], // sortedPrimaryBarIds
				serializers[1].nullable // sortedSecondaryBarIds
			)
		}

		override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

		override fun serialize(encoder: Encoder, value: FenveLorSortInput) {
			val output = encoder.beginStructure(descriptor)

			FenveLorSortInput.writeSelf(
				value,
				output,
				descriptor
			)
			output.endStructure(descriptor)
		}

		override fun deserialize(decoder: Decoder): FenveLorSortInput {
			val dataInput = decoder.beginStructure(descriptor)
			val serializers =
				FenveLorSortInput.serializers

			var local0: List<TileInputModel>? = null
			var local1: List<TileInputModel>? = null
			var bitMask0 = 0

			if (dataInput.decodeSequentially()) {
				local0 = dataInput.decodeSerializableElement(
					descriptor,
					0,
					serializers[0]
				) as List<TileInputModel>
				local1 = dataInput.decodeNullableSerializableElement(
					descriptor,
					1,
					serializers[1]
				) as List<TileInputModel>?
				bitMask0 = 0b00000011
			} else {
				do {
					val index = dataInput.decodeElementIndex(descriptor)
					when (index) {
						0 -> {
							local0 = dataInput.decodeSerializableElement(
								descriptor,
								index,
								serializers[index],
								local0
							) as List<TileInputModel>
							bitMask0 = bitMask0 or 0b00000001
						}

						1 -> {
							local1 = dataInput.decodeNullableSerializableElement(
								descriptor,
								index,
								serializers[index],
								local1
							) as List<TileInputModel>?
							bitMask0 = bitMask0 or 0b00000010
						}

						CompositeDecoder.DECODE_DONE -> break
						else -> throw UnknownFieldException(index)
					}

				} while (true)
			}

			dataInput.endStructure(descriptor)

			// A clear bit 0 means the primary list was never read. For example, input holding only
			// sortedSecondaryBarIds gives bitMask0 0b10, and throwMissingFieldException reports
			// the absent field before local0!! is reached.
			if (0b00000001 and bitMask0 == 0) {
				throwMissingFieldException(bitMask0, 0b00000001, descriptor)
			}

			// local1 stays null when its element was absent, which is also the value writeSelf
			// skips.
			return FenveLorSortInput(
				local0!!,
				local1
			)
		}
	}
}
