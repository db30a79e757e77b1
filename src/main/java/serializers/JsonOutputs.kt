/*
 * Encoder counterpart of asJsonInput. It casts to JsonEncoder and throws SerializationException
 * for non-JSON formats.
 */
package serializers

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.encoding.Encoder

fun Encoder.asJsonOutput(): JsonEncoder = this as? JsonEncoder ?: throw SerializationException("Expected JsonInput for ${this::class}")
