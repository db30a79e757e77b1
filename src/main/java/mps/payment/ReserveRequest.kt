/*
 * Carries a checkout session id and optional payment service data, with value-based equality and a
 * hand-written kotlinx.serialization serializer. Instances are built directly or copied from any
 * BillReserveParams. ReserveRequestSerializer describes a required string and an optional nullable
 * PaymentServiceData element. Decoding tracks which elements arrived in a bitmask, and encoding
 * omits null service data unless the format asks for defaults. The suppression at the top allows
 * use of the library's internal serializer helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package mps.payment

import app.mps.PaymentServiceDataSerializer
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
import kotlinx.serialization.internal.throwMissingFieldException

class ReserveRequest(private val checkoutSessionId: String,
                     private val paymentServiceData: PaymentServiceData? = null) {
    /**
     * Copies only the session id and service data; the base url and payment method of the params
     * stay behind.
     */
    constructor(from: BillReserveParams) : this(checkoutSessionId = from.checkoutSessionId, paymentServiceData = from.paymentServiceData)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReserveRequest) return false

        if (checkoutSessionId != other.checkoutSessionId) return false
        if (paymentServiceData != other.paymentServiceData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = checkoutSessionId.hashCode()
        // Null service data hashes to 0, in line with equals treating two nulls as equal.
        result = 31 * result + (paymentServiceData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MpsReserveRequest(checkoutSessionId=$checkoutSessionId, paymentServiceData=$paymentServiceData)"
    }

    companion object {
        fun serializer(): KSerializer<ReserveRequest> = ReserveRequestSerializer
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object ReserveRequestSerializer : GeneratedSerializer<ReserveRequest> {
        private val serializer = buildClassSerialDescriptor("de.meldalio.tv.mps.model.MpsReserveRequest") {
            element("checkoutSessionId", String.serializer().descriptor)
            // Optional because the constructor defaults it to null; an absent element then decodes
            // to that same null.
            element("paymentServiceData", PaymentServiceDataSerializer.nullable.descriptor, isOptional = true)
        }

        override val descriptor: SerialDescriptor
            get() = serializer

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer(), PaymentServiceData.serializer().nullable)
        }

        /**
         * seen uses bit 0 for checkoutSessionId and bit 1 for paymentServiceData, and only bit 0
         * is required. Example: input holding just paymentServiceData gives seen = 2, 2 and 1 = 0,
         * so throwMissingFieldException fires; input holding just checkoutSessionId gives seen = 1
         * and data stays null.
         */
        override fun deserialize(decoder: Decoder): ReserveRequest {
            val compositeDecoder = decoder.beginStructure(descriptor)
            var id = ""
            var data: PaymentServiceData? = null
            var seen = 0
            if (compositeDecoder.decodeSequentially()) {
                id = compositeDecoder.decodeStringElement(descriptor, 0)
                data = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, PaymentServiceData.serializer(), null)
                // The sequential path reads both elements by fixed index, so both bits are set
                // together as 3.
                seen = 3
            } else {
                loop@ while (true) {
                    when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                        0 -> {
                            id = compositeDecoder.decodeStringElement(descriptor, index)
                            seen = seen or 1
                        }
                        1 -> {
                            // The value decoded so far is passed as the previous value, so a
                            // repeated key is handed what the earlier occurrence produced.
                            data = compositeDecoder.decodeNullableSerializableElement(descriptor, index, PaymentServiceData.serializer(), data)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            compositeDecoder.endStructure(descriptor)
            // checkoutSessionId is required
            if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
            return ReserveRequest(id, data)
        }

        override fun serialize(encoder: Encoder, value: ReserveRequest) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            compositeEncoder.encodeStringElement(descriptor, 0, value.checkoutSessionId)
            // Service data is written when non-null or when the format encodes defaults. With
            // defaults off, a null is omitted, and decoding restores null because the element is
            // optional.
            if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.paymentServiceData != null) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 1, PaymentServiceData.serializer(), value.paymentServiceData)
            }
            compositeEncoder.endStructure(descriptor)
        }

    }

}
