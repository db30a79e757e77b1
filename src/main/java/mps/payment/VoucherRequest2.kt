/*
 * Carries a checkout session id and a discount code, with value-based equality and a hand-written
 * kotlinx.serialization serializer. Instances are built directly or copied from a VoucherRequest.
 * VoucherRequestSerializer describes two required string elements at indices 0 and 1. Decoding
 * records each arrival in a bitmask and fails unless both bits are set, while encoding always
 * writes both in descriptor order. The file-level suppression allows the internal
 * GeneratedSerializer and throwMissingFieldException to be referenced.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package mps.payment

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

class VoucherRequest2(private val checkoutSessionId: String,
                      private val discountCode: String) {
    /**
     * Takes the session id and discount code straight from the given VoucherRequest.
     */
    constructor(from: VoucherRequest) : this(checkoutSessionId = from.checkoutSessionId, discountCode = from.discountCode)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoucherRequest2) return false

        if (checkoutSessionId != other.checkoutSessionId) return false
        if (discountCode != other.discountCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = checkoutSessionId.hashCode()
        result = 31 * result + discountCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "MpsVoucherRequest(checkoutSessionId=$checkoutSessionId, discountCode=$discountCode)"
    }

    companion object {
        fun serializer(): KSerializer<VoucherRequest2> = VoucherRequestSerializer
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object VoucherRequestSerializer : GeneratedSerializer<VoucherRequest2> {
        /**
         * Both elements are non-optional, matching the constructor, which has no defaults for
         * either.
         */
        private val serializer = buildClassSerialDescriptor("de.meldalio.tv.mps.model.MpsVoucherRequest") {
            element("checkoutSessionId", String.serializer().descriptor)
            element("discountCode", String.serializer().descriptor)
        }

        override val descriptor: SerialDescriptor
            get() = serializer

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer(), String.serializer())
        }

        /**
         * Bit 0 of seen marks checkoutSessionId and bit 1 marks discountCode; the required mask is
         * 3. Example: input with only discountCode gives seen = 2, 2 and 3 = 2, which is not 3, so
         * decoding fails; input with both gives 3 and returns the request.
         */
        override fun deserialize(decoder: Decoder): VoucherRequest2 {
            val compositeDecoder = decoder.beginStructure(descriptor)
            var id = ""
            var code = ""
            var seen = 0
            if (compositeDecoder.decodeSequentially()) {
                id = compositeDecoder.decodeStringElement(descriptor, 0)
                code = compositeDecoder.decodeStringElement(descriptor, 1)
                // Sequential decoding reads both elements by fixed index, so both bits are set at
                // once.
                seen = 3
            } else {
                loop@ while (true) {
                    when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                        0 -> {
                            id = compositeDecoder.decodeStringElement(descriptor, index)
                            seen = seen or 1
                        }
                        1 -> {
                            code = compositeDecoder.decodeStringElement(descriptor, index)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            compositeDecoder.endStructure(descriptor)
            // both fields are required
            if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
            return VoucherRequest2(id, code)
        }

        /**
         * Both elements are written unconditionally, in order 0 then 1, so a sequential decoder
         * reads them back by the same indices.
         */
        override fun serialize(encoder: Encoder, value: VoucherRequest2) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            compositeEncoder.encodeStringElement(descriptor, 0, value.checkoutSessionId)
            compositeEncoder.encodeStringElement(descriptor, 1, value.discountCode)
            compositeEncoder.endStructure(descriptor)
        }

    }

}
