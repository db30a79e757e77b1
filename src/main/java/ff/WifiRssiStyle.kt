package ff

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * How the Youbora events carry a metric: the Wi-Fi RSSI as a content metric value, a companion
 * app's performance value as a number (0 when it is no number).
 */
object WifiRssiStyle {
    fun fromRssi(rssi: Int): JsonPrimitive = JsonPrimitive(rssi)

    fun toMapValue(value: JsonElement): Double = (value as? JsonPrimitive)?.doubleOrNull ?: 0.0
}
