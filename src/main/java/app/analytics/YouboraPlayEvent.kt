/*
 * Flattens a named play event into an ordered map: the name, then headed dimension and value
 * entries with two-space-indented keys.
 */
package app.analytics

import java.util.LinkedHashMap

data class YouboraPlayEvent(
    val eventName: String,
    val dimensions: Map<String, String>,
    val values: Map<String, Double>
) : YouboraEvent {

    override fun toMap(): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            put("eventName", eventName)
            put("dimensions", "")
            dimensions.forEach { (key, value) ->
                put("  $key", value)
            }
            put("values", "")
            // Qualified because a bare values inside apply means the map's own values. A shared
            // key keeps its first position but holds the number.
            this@YouboraPlayEvent.values.forEach { (key, value) ->
                put("  $key", value)
            }
        }
    }

}
