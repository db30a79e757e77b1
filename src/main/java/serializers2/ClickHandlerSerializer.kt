package serializers2

import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import serializers.asJsonInput
import vod.output.OutputActionUrl
import vod.output.ParameterizedOutputUrl
import vod.output.TextContent

/**
 * A tile's or focus's click target is an output link: with an action it is an OutputActionUrl
 * (action, parameters, href), with parameters and an href a ParameterizedOutputUrl, else an
 * OutputUrl (href and rel).
 */
object ClickHandlerSerializer : KSerializer<TextContent> {
    override val descriptor: SerialDescriptor = OutputUrl.serializer().descriptor

    override fun deserialize(decoder: Decoder): TextContent {
        val input = decoder.asJsonInput()
        val element = input.decodeJsonElement() as JsonObject
        return when {
            "action" in element -> input.json.decodeFromJsonElement(OutputActionUrl.serializer(), element)
            "parameters" in element && "href" in element -> input.json.decodeFromJsonElement(ParameterizedOutputUrl.serializer(), element)
            else -> input.json.decodeFromJsonElement(OutputUrl.serializer(), element)
        }
    }

    override fun serialize(encoder: Encoder, value: TextContent) {
        when (value) {
            is OutputActionUrl -> encoder.encodeSerializableValue(OutputActionUrl.serializer(), value)
            is ParameterizedOutputUrl -> encoder.encodeSerializableValue(ParameterizedOutputUrl.serializer(), value)
            else -> encoder.encodeSerializableValue(OutputUrl.serializer(), value as OutputUrl)
        }
    }
}
