/*
 * Turns a map of string keys to value lists into JSON text with org.json. toJsonString builds a
 * JSONObject whose values go through the same type switch as list elements. Primitives are stored
 * directly, arrays and lists recurse into JSONArray, and maps recurse into JSONObject. Compose
 * State and router LocationValue become a one-key object holding their inner value, and any other
 * value is written as a string naming its class.
 */
package app.serialization2

import androidx.compose.runtime.State
import compose.router.Location
import compose.router.LocationValue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// #region Map<String, List<Any?>> To JsonAny
@Throws(JSONException::class)
private fun List<Any?>.toJsonArray(): JSONArray {
    // Elements are added in list order, and the when checks run top to bottom, so a Long such as
    // 5L matches no branch and is stored as "[class java.lang.Long] 5".
    val array = JSONArray()
    for (value in this) {
        when {
            value == null -> array.put(null)
            value is Int -> array.put(value)
            value is String -> array.put(value)
            value is Float -> array.put(value)
            value is Double -> array.put(value)
            value is Boolean -> array.put(value)
            value is Array<*> -> array.put(value.toList().toJsonArray())
            value is List<*> -> array.put(value.toJsonArray())
            value is LinkedHashMap<*, *> -> array.put(value.toJsonObject())
            value is Map<*, *> -> array.put((value as Map<Any?, *>).toJsonObject())
            // A State holding 3 becomes {"State<*>": 3}; the inner value goes through toJsonObject
            // and is converted by the same rules.
            value is State<*> -> array.put(mapOf("State<*>" to value.value).toJsonObject())
            value is Location<*> -> array.put(value)
            value is LocationValue<*> -> array.put(mapOf("LocationValue<*>" to value.value).toJsonObject())
            else -> array.put("[${value.javaClass}] $value")
        }
    }
    return array
}

@Throws(JSONException::class)
private fun Map<*, Any?>.toJsonObject(): JSONObject {
    val json = JSONObject()
    this.keys.forEach { key ->
        val value = this[key]
        when {
            // JSONObject.NULL keeps the key in the output with a null value.
            value == null -> json.put("$key", JSONObject.NULL)
            value is Int -> json.put("$key", value)
            value is String -> json.put("$key", value)
            value is Float -> json.put("$key", value)
            value is Double -> json.put("$key", value)
            value is Boolean -> json.put("$key", value)
            value is Array<*> -> json.accumulate("$key", value.toList().toJsonArray())
            value is List<*> -> json.accumulate("$key", value.toList().toJsonArray())
            value is LinkedHashMap<*, *> -> json.put("$key", value.toJsonObject())
            value is Map<*, *> -> json.put("$key", (value as Map<Any?, *>).toJsonObject())
            value is State<*> -> json.put("$key", mapOf("State<*>" to value.value).toJsonObject())
            value is Location<*> -> json.put("$key", value)
            value is LocationValue<*> -> json.put("$key", mapOf("LocationValue<*>" to value.value).toJsonObject())
            else -> json.put("$key", "[${value.javaClass}] $value")
        }
    }
    return json
}

fun Map<String, List<Any?>>.toJsonString(indentSpaces: Int? = 4): String {
    // A null indentSpaces gives compact one-line output; otherwise each nesting level is indented
    // by that many spaces, four by default.
    return indentSpaces?.let { this.toJsonObject().toString(it) } ?: this.toJsonObject().toString()
}
// #endregion
