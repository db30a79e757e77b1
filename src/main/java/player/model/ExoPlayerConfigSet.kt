/*
 * Groups five nested player configuration sections, each defaulting to its own no-argument
 * instance, and serializes them with a hand-written kotlinx.serialization serializer. The
 * descriptor lists the five sections as optional elements in constructor order, reusing each
 * section's own descriptor. Deserialization decodes sections by index into nullable slots and
 * replaces any absent one with a fresh default instance. Serialization omits a section that is
 * equal to a fresh default instance unless the encoder asks for defaults. The error handling
 * section goes through ErrorHandlingPolicyConfigSerializer directly, the others through their
 * serializer() functions.
 */
package player.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Data class for custom exoplayer configuration.
 */
@Serializable(with = ExoPlayerConfigSet.ExoPlayerConfigSetSerializer::class)
data class ExoPlayerConfigSet(
    val loadControl: LoadControlConfiguration = LoadControlConfiguration(),
    val errorHandlingPolicy: ErrorHandlingPolicyConfig = ErrorHandlingPolicyConfig(),
    val liveOffset: LiveOffsetConfigurationInternal = LiveOffsetConfigurationInternal(),
    val livePlaybackSpeedControl: LivePlaybackSpeedControlConfigurationInternal = LivePlaybackSpeedControlConfigurationInternal(),
    val trackSelection: TrackSelectionConfigurationInternal = TrackSelectionConfigurationInternal()
) {

    /**
     * Prints every section through its own toString, so the nested error policy appears in its own
     * bracketed form.
     */
    override fun toString(): String =
        "ExoPlayerConfigSetInternal(loadControl=" + loadControl + ", errorHandlingPolicy=" + errorHandlingPolicy +
                ", liveOffset=" + liveOffset + ", livePlaybackSpeedControl=" + livePlaybackSpeedControl +
                ", trackSelection=" + trackSelection + ")"

    /**
     * Serializer for exoplayerConfig
     */
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    internal object ExoPlayerConfigSetSerializer : GeneratedSerializer<ExoPlayerConfigSet> {

        /**
         * Indices 0 to 4 follow the constructor order and must stay aligned with childSerializers,
         * deserialize and write; each nested element reuses its section serializer's descriptor so
         * the structure nests.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor(
                "de.meldalio.android.compose.player.model.ExoPlayerConfigSetInternal"
            ) {
                element("loadControl", LoadControlConfiguration.serializer().descriptor, isOptional = true)
                // Refers to the ErrorHandlingPolicyConfigSerializer object directly, so this
                // element carries the four optional nullable fields declared in that object's
                // descriptor.
                element("errorHandlingPolicy", ErrorHandlingPolicyConfig.ErrorHandlingPolicyConfigSerializer.descriptor, isOptional = true)
                element("liveOffset", LiveOffsetConfigurationInternal.serializer().descriptor, isOptional = true)
                element("livePlaybackSpeedControl", LivePlaybackSpeedControlConfigurationInternal.serializer().descriptor, isOptional = true)
                element("trackSelection", TrackSelectionConfigurationInternal.serializer().descriptor, isOptional = true)
            }

        /**
         * Same order as the descriptor; entries are non-nullable because no section can be null.
         */
        override fun childSerializers() = arrayOf<KSerializer<*>>(
            LoadControlConfiguration.serializer(),
            ErrorHandlingPolicyConfig.ErrorHandlingPolicyConfigSerializer,
            LiveOffsetConfigurationInternal.serializer(),
            LivePlaybackSpeedControlConfigurationInternal.serializer(),
            TrackSelectionConfigurationInternal.serializer()
        )

        override fun deserialize(decoder: Decoder): ExoPlayerConfigSet {
            val descriptor = descriptor
            var input = decoder.beginStructure(descriptor)
            // Slots start null to mark a section as not yet decoded; any that stay null are
            // replaced by defaults after decoding.
            var output0: LoadControlConfiguration? = null
            var output1: ErrorHandlingPolicyConfig? = null
            var output2: LiveOffsetConfigurationInternal? = null
            var output3: LivePlaybackSpeedControlConfigurationInternal? = null
            var output4: TrackSelectionConfigurationInternal? = null
            var index: Int

            // In sequential mode every section is read in index order, with no previous value to
            // merge into.
            if (input.decodeSequentially()) {
                output0 =
                    input.decodeSerializableElement(descriptor, 0, LoadControlConfiguration.serializer(), null)
                output1 =
                    input.decodeSerializableElement(descriptor, 1, ErrorHandlingPolicyConfig.ErrorHandlingPolicyConfigSerializer, null)
                output2 =
                    input.decodeSerializableElement(descriptor, 2, LiveOffsetConfigurationInternal.serializer(), null)
                output3 =
                    input.decodeSerializableElement(descriptor, 3, LivePlaybackSpeedControlConfigurationInternal.serializer(), null)
                output4 =
                    input.decodeSerializableElement(descriptor, 4, TrackSelectionConfigurationInternal.serializer(), null)

            } else {
                // Otherwise sections come by index in any order until DECODE_DONE; a repeated
                // index passes the already decoded section as the previous value, and an index
                // outside 0 to 4 throws SerializationException.
                loop@ while (true) {
                    index = input.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            output0 =
                                input.decodeSerializableElement(descriptor, 0, LoadControlConfiguration.serializer(), output0)
                        }
                        1 -> {
                            output1 =
                                input.decodeSerializableElement(descriptor, 1, ErrorHandlingPolicyConfig.ErrorHandlingPolicyConfigSerializer, output1)
                        }
                        2 -> {
                            output2 =
                                input.decodeSerializableElement(descriptor, 2, LiveOffsetConfigurationInternal.serializer(), output2)
                        }
                        3 -> {
                            output3 =
                                input.decodeSerializableElement(descriptor, 3, LivePlaybackSpeedControlConfigurationInternal.serializer(), output3)
                        }
                        4 -> {
                            output4 =
                                input.decodeSerializableElement(descriptor, 4, TrackSelectionConfigurationInternal.serializer(), output4)
                        }
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }

            // Each section missing from the input falls back to a new default instance, so input
            // naming only trackSelection yields that decoded section plus four default sections.
            input.endStructure(descriptor)
            return ExoPlayerConfigSet(
                output0 ?: LoadControlConfiguration(),
                output1 ?: ErrorHandlingPolicyConfig(),
                output2 ?: LiveOffsetConfigurationInternal(),
                output3 ?: LivePlaybackSpeedControlConfigurationInternal(),
                output4 ?: TrackSelectionConfigurationInternal()
            )
        }

        /**
         * Opens the structure, delegates field writing to write and closes it, so nested sections
         * are encoded inside it.
         */
        override fun serialize(encoder: Encoder, value: ExoPlayerConfigSet) {
            val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * Each section is compared with != against a freshly constructed default and skipped when
         * equal, unless shouldEncodeElementDefault returns true for that index.
         */
        private fun write(self: ExoPlayerConfigSet, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.loadControl != LoadControlConfiguration()) {
                output.encodeSerializableElement(serialDesc, 0, LoadControlConfiguration.serializer(), self.loadControl)
            }
            // Because ErrorHandlingPolicyConfig is a data class, a policy with every field null
            // equals ErrorHandlingPolicyConfig() and is therefore omitted.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.errorHandlingPolicy != ErrorHandlingPolicyConfig()) {
                output.encodeSerializableElement(serialDesc, 1, ErrorHandlingPolicyConfig.ErrorHandlingPolicyConfigSerializer, self.errorHandlingPolicy)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.liveOffset != LiveOffsetConfigurationInternal()) {
                output.encodeSerializableElement(serialDesc, 2, LiveOffsetConfigurationInternal.serializer(), self.liveOffset)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.livePlaybackSpeedControl != LivePlaybackSpeedControlConfigurationInternal()) {
                output.encodeSerializableElement(serialDesc, 3, LivePlaybackSpeedControlConfigurationInternal.serializer(), self.livePlaybackSpeedControl)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.trackSelection != TrackSelectionConfigurationInternal()) {
                output.encodeSerializableElement(serialDesc, 4, TrackSelectionConfigurationInternal.serializer(), self.trackSelection)
            }
        }
    }
}
