/*
 * Serializes PaymentServiceData for kotlinx.serialization by accepting only the user access token
 * subtype and delegating to that subtype's own serializer. Decoding always fails.
 */
package app.mps

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import mps.payment.PaymentServiceData
import mps.payment.PaymentServiceDataUserAccessToken

object PaymentServiceDataSerializer : KSerializer<PaymentServiceData> {
  private val DESCRIPTOR = PrimitiveSerialDescriptor("IMpsPaymentServiceData", PrimitiveKind.STRING)

  override val descriptor: SerialDescriptor = DESCRIPTOR

  override fun deserialize(decoder: Decoder): PaymentServiceData {
    throw SerializationException("deserialization is not implemented (and not needed)")
  }

  override fun serialize(encoder: Encoder, value: PaymentServiceData) {
    // Any other subtype throws SerializationException naming its runtime class; for example, a
    // subtype Foo gives the message "Foo cannot be serialized".
    if (value !is PaymentServiceDataUserAccessToken) {
      throw SerializationException(value::class.java.simpleName + " cannot be serialized")
    }

    // The smart cast from the check lets value be passed to the subtype's generated serializer.
    encoder.encodeSerializableValue(PaymentServiceDataUserAccessToken.serializer(), value)
  }
}
