/*
 * Carries a checkout session id and has a hand-written kotlinx.serialization serializer. The
 * file-level suppression allows references to the library's internal GeneratedSerializer and
 * throwMissingFieldException. CancelRequest is built from CancelParams without its url. The
 * companion's serializer() gives formats CancelRequestSerializer, which reads and writes one
 * required string element.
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

class CancelRequest(private val checkoutSessionId: String) {
    /**
     * Only the session id is carried over; the url of CancelParams is dropped.
     */
    constructor(from: CancelParams) : this(checkoutSessionId = from.checkoutSessionId)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CancelRequest) return false

        if (checkoutSessionId != other.checkoutSessionId) return false

        return true
    }

    override fun hashCode(): Int {
        return checkoutSessionId.hashCode()
    }

    override fun toString(): String {
        return "MpsCancelRequest(checkoutSessionId=$checkoutSessionId)"
    }

    companion object {
        fun serializer(): KSerializer<CancelRequest> = CancelRequestSerializer
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object CancelRequestSerializer : GeneratedSerializer<CancelRequest> {
        /**
         * One non-optional element at index 0; the index constants used in deserialize and
         * serialize must match this position.
         */
        private val serializer = buildClassSerialDescriptor("de.meldalio.tv.mps.model.MpsCancelRequest") {
            element("checkoutSessionId", String.serializer().descriptor)
        }

        override val descriptor: SerialDescriptor
            get() = serializer

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer())
        }

        /**
         * Decodes in one pass when the format promises elements in descriptor order, otherwise
         * asks for indices until DECODE_DONE; bit 0 of seen records that checkoutSessionId
         * arrived. Example: an empty structure leaves seen at 0, 0 and 1 is 0, so the
         * missing-field exception is thrown instead of returning the placeholder id.
         */
        override fun deserialize(decoder: Decoder): CancelRequest {
            val compositeDecoder = decoder.beginStructure(descriptor)
            var id = ""
            var seen = 0
            if (compositeDecoder.decodeSequentially()) {
                id = compositeDecoder.decodeStringElement(descriptor, 0)
                seen = 1
            } else {
                loop@ while (true) {
                    when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                        0 -> {
                            id = compositeDecoder.decodeStringElement(descriptor, index)
                            seen = seen or 1
                        }
                        // Any index other than 0 here is outside the descriptor and is rejected as
                        // an unknown field.
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // The structure is closed before the required-field check runs.
            compositeDecoder.endStructure(descriptor)
            // checkoutSessionId is required
            if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
            return CancelRequest(id)
        }

        /**
         * Element 0 is always written because it is required and has no default to omit.
         */
        override fun serialize(encoder: Encoder, value: CancelRequest) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            compositeEncoder.encodeStringElement(descriptor, 0, value.checkoutSessionId)
            compositeEncoder.endStructure(descriptor)
        }

    }

}
