/*
 * Holds an optional detail text, discount code status and reduced price, and compares them by
 * value. Only reducedPrice is readable from outside. VoucherResponseSerializer treats all three
 * elements as optional and nullable, so decoding needs no missing-field check and absent elements
 * stay null. Encoding writes an element only when it is non-null or the format encodes defaults.
 * The file-level suppression allows use of the internal GeneratedSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package mps.payment

import java.util.Objects
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Every field defaults to null, so a response with none of them present still builds.
 */
class VoucherResponse(private val detail: String? = null,
                      private val discountCodeStatus: String? = null,
                      val reducedPrice: Float? = null) {
    /**
     * Objects.equals on reducedPrice uses Float.equals, so NaN equals NaN and 0.0f differs from
     * -0.0f. This keeps equals in line with the Float hashCode used below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoucherResponse) return false

        if (detail != other.detail) return false
        if (discountCodeStatus != other.discountCodeStatus) return false
        // boxed comparison, as for Float objects
        if (!Objects.equals(reducedPrice, other.reducedPrice)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = detail?.hashCode() ?: 0
        result = 31 * result + (discountCodeStatus?.hashCode() ?: 0)
        // Float.hashCode is derived from the float's bit pattern, matching the Float.equals
        // comparison above; a null price contributes 0.
        result = 31 * result + (reducedPrice?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MpsVoucherResponse(detail=$detail, discountCodeStatus=$discountCodeStatus, reducedPrice=$reducedPrice)"
    }

    companion object {
        fun serializer(): KSerializer<VoucherResponse> = VoucherResponseSerializer
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object VoucherResponseSerializer : GeneratedSerializer<VoucherResponse> {
        private val serializer = buildClassSerialDescriptor("de.meldalio.tv.mps.model.MpsVoucherResponse") {
            // All three elements are optional and nullable, matching the constructor defaults, so
            // none is required on input.
            element("detail", String.serializer().nullable.descriptor, isOptional = true)
            element("discountCodeStatus", String.serializer().nullable.descriptor, isOptional = true)
            element("reducedPrice", Float.serializer().nullable.descriptor, isOptional = true)
        }

        override val descriptor: SerialDescriptor
            get() = serializer

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer().nullable, String.serializer().nullable, Float.serializer().nullable)
        }

        /**
         * There is no seen mask because every element is optional; absent elements keep their null
         * starting values, and an index outside 0..2 is rejected as an unknown field. Example:
         * input holding only reducedPrice 9.5 yields detail and status null and reducedPrice 9.5.
         */
        override fun deserialize(decoder: Decoder): VoucherResponse {
            val compositeDecoder = decoder.beginStructure(descriptor)
            var detail: String? = null
            var status: String? = null
            var reducedPrice: Float? = null
            // In sequential mode each element is read by its fixed index, with null as the
            // previous value since nothing has been read yet.
            if (compositeDecoder.decodeSequentially()) {
                detail = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                status = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                reducedPrice = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, Float.serializer(), null)
            } else {
                loop@ while (true) {
                    when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                        // Each branch passes the value decoded so far as the previous value for a
                        // repeated key.
                        0 -> detail = compositeDecoder.decodeNullableSerializableElement(descriptor, index, String.serializer(), detail)
                        1 -> status = compositeDecoder.decodeNullableSerializableElement(descriptor, index, String.serializer(), status)
                        2 -> reducedPrice = compositeDecoder.decodeNullableSerializableElement(descriptor, index, Float.serializer(), reducedPrice)
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            compositeDecoder.endStructure(descriptor)
            return VoucherResponse(detail, status, reducedPrice)
        }

        /**
         * Each element is written only when non-null or when the format encodes defaults. With
         * defaults off, a response whose fields are all null becomes an empty structure, which
         * decodes back to an equal object.
         */
        override fun serialize(encoder: Encoder, value: VoucherResponse) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.detail != null) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.detail)
            }
            if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.discountCodeStatus != null) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.discountCodeStatus)
            }
            if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.reducedPrice != null) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 2, Float.serializer(), value.reducedPrice)
            }
            compositeEncoder.endStructure(descriptor)
        }

    }

}
