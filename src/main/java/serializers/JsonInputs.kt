/*
 * Casts a Decoder to JsonDecoder for JSON-specific reading. It throws SerializationException when
 * decoding some other format.
 */
package serializers

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.encoding.Decoder

fun Decoder.asJsonInput(): JsonDecoder = this as? JsonDecoder ?: throw SerializationException("Expected JsonInput for ${this::class}")
