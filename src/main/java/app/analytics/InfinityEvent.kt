/*
 * Flattens a named event into an ordered map: the name, then headed, two-space-indented dimension
 * and value entries.
 */
package app.analytics

import java.util.LinkedHashMap

data class InfinityEvent(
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
            // Qualified because a bare values inside apply means the map's own values. A key in
            // both maps keeps the dimension's position but holds the number.
            this@InfinityEvent.values.forEach { (key, value) ->
                put("  $key", value)
            }
        }
    }

    override fun toString(): String =
        "YouboraInfinityEvent(eventName=$eventName, dimensions=$dimensions, values=$values)"

}
