package de.meldalio.net.messaging.messages

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * Wraps the JSON text of an element into a string primitive.
 */
object StringJsonSerializer : JsonTransformingSerializer<String>(String.serializer()) {
    /**
     * Turns any element into a string holding its compact JSON text, e.g. {"a":1} becomes
     * "{\"a\":1}" and "x" becomes "\"x\"".
     */
    override fun transformDeserialize(element: JsonElement): JsonPrimitive = JsonPrimitive(element.toString())
}
