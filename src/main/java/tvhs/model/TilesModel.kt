/*
 * Holds a list of TileModel entries that defaults to empty, with a serializer object that lets
 * kotlinx.serialization formats leave that list out. serialize goes through the companion's write,
 * which omits the list when it is empty unless the format asks for defaults. deserialize decodes
 * the single optional element in sequential or index-driven mode and passes a seen1 bitmask to the
 * secondary constructor, which substitutes an empty list when bit 0 is unset rather than failing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(InternalSerializationApi::class)

package tvhs.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker

data class TilesModel(val tiles: List<TileModel> = listOf()) {

    // Used by the deserializer; each bit of seen1 marks a field that was read.
    constructor(seen1: Int, tiles: List<TileModel>?, serializationConstructorMarker: SerializationConstructorMarker?) :
            this(if ((seen1 and 1) == 0) listOf() else tiles!!)

    companion object {
        // A single list serializer built from TileModel's serializer, shared by write,
        // childSerializers and deserialize so every path handles the list the same way.
        private val childSerializers: Array<KSerializer<List<TileModel>>> =
                arrayOf(ListSerializer(TileModel.serializer()))

        fun serializer(): KSerializer<TilesModel> = TilesModelSerializer

        // Skips the tiles when they equal the default, unless the format wants defaults encoded.
        @JvmStatic
        fun write(self: TilesModel, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // For example, with JSON's default settings an empty list is not written, so
            // TilesModel() encodes as {}; a non-empty list, or a format with encodeDefaults set,
            // writes the tiles key.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.tiles != emptyList<TileModel>()) {
                output.encodeSerializableElement(serialDesc, 0, childSerializers[0], self.tiles)
            }
        }
    }
    object TilesModelSerializer : GeneratedSerializer<TilesModel> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.TilesModel", this, 1).also {
            // The true flag marks the element optional, which lets input without a tiles key
            // decode to an empty list.
            it.addElement("tiles", true)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(TilesModel.childSerializers[0])
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }

        override fun deserialize(decoder: Decoder): TilesModel {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val result: TilesModel
            var value: List<TileModel>? = null
            // Sequential mode reads the list unconditionally, so bit 0 is preset.
            var seen1 = 1
            if (input.decodeSequentially()) {
                value = input.decodeSerializableElement(desc, 0, TilesModel.childSerializers[0], value)
                input.endStructure(desc)
                result =
                        TilesModel(seen1, value, null)
            } else {
                var local1: List<TileModel>? = null
                var input1 = true
                var index = 0
                // Reset so an absent tiles element leaves bit 0 clear and the constructor falls
                // back to an empty list.
                seen1 = 0
                while (input1) {
                    index = input.decodeElementIndex(desc)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> input1 = false
                        0 -> {
                            // A repeated tiles element replaces the earlier list; the bit is
                            // already set, so the mask is unchanged.
                            local1 = input.decodeSerializableElement(desc, 0, TilesModel.childSerializers[0], local1)
                            seen1 = seen1 or 1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                input.endStructure(desc)
                result = TilesModel(seen1,  local1, null)
            }
            return result
        }

        override fun serialize(encoder: Encoder, value: TilesModel) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            TilesModel.write(value, output, desc)
            output.endStructure(desc)
        }
    }
}
