/*
 * Holds four optional retry and delay settings for error handling and serializes them with a
 * hand-written kotlinx.serialization serializer. The serializer describes four optional nullable
 * elements in constructor order. Deserialize fills local slots by element index and builds the
 * config from them, so absent fields stay null. Serialize writes only non-null fields unless the
 * format asks for defaults. The file-level suppression lets the code use the library's internal
 * GeneratedSerializer interface.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package player.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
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

/**
 * Models error handling policy configuration.
 */
@Serializable(with = ErrorHandlingPolicyConfig.ErrorHandlingPolicyConfigSerializer::class)
data class ErrorHandlingPolicyConfig(
    val minimumLoadableRetryCount: Int? = null,
    val retryDelayIncrementMs: Long? = null,
    val maxRetryDelayMs: Long? = null,
    val retryDelayAfterPlaybackExceptionMs: Long? = null
) {
    companion object {
        /**
         * Built once with every field null; getDefault returns this same instance on each call.
         */
        private val DEFAULT = ErrorHandlingPolicyConfig()

        /**
         * Get the shared default error handling policy config.
         */
        fun getDefault() = DEFAULT
    }

    override fun toString(): String =
        "ErrorHandlingPolicyConfigurationInternal(minimumLoadableRetryCount=" + minimumLoadableRetryCount +
                ", retryDelayIncrementMs=" + retryDelayIncrementMs + ", maxRetryDelayMs=" + maxRetryDelayMs +
                ", retryDelayAfterPlaybackExceptionMs=" + retryDelayAfterPlaybackExceptionMs + ")"

    /**
     * Serializer for errorHandling configuration
     */
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    internal object ErrorHandlingPolicyConfigSerializer : GeneratedSerializer<ErrorHandlingPolicyConfig> {

        /**
         * Element indices 0 to 3 here must match the indices used in deserialize, write and
         * childSerializers, and the constructor parameter order.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor(
                "de.meldalio.android.compose.player.model.ErrorHandlingPolicyConfigurationInternal"
            ) {
                element("minimumLoadableRetryCount", Int.serializer().nullable.descriptor, isOptional = true)
                element("retryDelayIncrementMs", Long.serializer().nullable.descriptor, isOptional = true)
                element("maxRetryDelayMs", Long.serializer().nullable.descriptor, isOptional = true)
                element("retryDelayAfterPlaybackExceptionMs", Long.serializer().nullable.descriptor, isOptional = true)
            }

        /**
         * Order matches the descriptor's element indices; each entry is the nullable form of the
         * field's type.
         */
        override fun childSerializers() = arrayOf<KSerializer<*>>(
            Int.serializer().nullable,
            Long.serializer().nullable,
            Long.serializer().nullable,
            Long.serializer().nullable
        )

        override fun deserialize(decoder: Decoder): ErrorHandlingPolicyConfig {
            val descriptor = descriptor
            var input = decoder.beginStructure(descriptor)
            var output0: Int? = null
            var output1: Long? = null
            var output2: Long? = null
            var output3: Long? = null
            var index: Int

            // Formats that report sequential decoding supply all four elements in index order, so
            // they are read directly without asking for indices.
            if (input.decodeSequentially()) {
                output0 = input.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), null)
                output1 = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
                output2 = input.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), null)
                output3 = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), null)

            } else {
                // Otherwise elements may come in any order or be absent, and each decoded index
                // routes to its slot; a missing element leaves its slot null, matching the
                // constructor default. The current slot value is passed as the previous value in
                // case an index repeats, and any index outside 0 to 3 raises
                // UnknownFieldException.
                loop@ while (true) {
                    index = input.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            output0 = input.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), output0)
                        }
                        1 -> {
                            output1 = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), output1)
                        }
                        2 -> {
                            output2 = input.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), output2)
                        }
                        3 -> {
                            output3 = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), output3)
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // The structure is closed only after all elements are read, and the result is then
            // built positionally: input with only maxRetryDelayMs set to 5000 yields a config with
            // that field 5000 and the other three null.
            input.endStructure(descriptor)
            return ErrorHandlingPolicyConfig(output0, output1, output2, output3)
        }

        /**
         * Opens the structure, writes the fields through write and closes it; write must run
         * between these two calls.
         */
        override fun serialize(encoder: Encoder, value: ErrorHandlingPolicyConfig) {
            val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * A field is skipped when it is null, which is its default, unless the encoder's
         * shouldEncodeElementDefault asks for defaults; a config with every field null thus
         * encodes as an empty structure when defaults are not requested.
         */
        private fun write(self: ErrorHandlingPolicyConfig, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.minimumLoadableRetryCount !== null) {
                output.encodeNullableSerializableElement(serialDesc, 0, Int.serializer(), self.minimumLoadableRetryCount)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.retryDelayIncrementMs !== null) {
                output.encodeNullableSerializableElement(serialDesc, 1, Long.serializer(), self.retryDelayIncrementMs)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.maxRetryDelayMs !== null) {
                output.encodeNullableSerializableElement(serialDesc, 2, Long.serializer(), self.maxRetryDelayMs)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.retryDelayAfterPlaybackExceptionMs !== null) {
                output.encodeNullableSerializableElement(serialDesc, 3, Long.serializer(), self.retryDelayAfterPlaybackExceptionMs)
            }
        }
    }
}
