package serializers

import app.hash.hash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a user name or password only as its SHA-256 digest, so an encoded request never holds
 * the credential itself; reading gives back the text as written.
 */
object CredentialSerializer : KSerializer<String?> {
    private val delegate = String.serializer().nullable

    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: String?) =
        delegate.serialize(encoder, value?.hash("SHA-256"))

    override fun deserialize(decoder: Decoder): String? = delegate.deserialize(decoder)
}
