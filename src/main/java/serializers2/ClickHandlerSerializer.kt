package serializers2

import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import vod.output.TextContent

/**
 * A tile's or focus's click target is an output link (OutputUrl, href and rel).
 */
object ClickHandlerSerializer : KSerializer<TextContent> {
    override val descriptor: SerialDescriptor = OutputUrl.serializer().descriptor

    override fun deserialize(decoder: Decoder): TextContent =
        decoder.decodeSerializableValue(OutputUrl.serializer())

    override fun serialize(encoder: Encoder, value: TextContent) {
        encoder.encodeSerializableValue(OutputUrl.serializer(), value as OutputUrl)
    }
}
