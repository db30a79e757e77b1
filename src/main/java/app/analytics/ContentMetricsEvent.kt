/*
 * Flattens content metrics into an insertion-ordered map: a header key holding an empty string,
 * then every entry beneath it.
 */
package app.analytics

import kotlinx.serialization.json.JsonPrimitive as ContentValue
import java.util.LinkedHashMap

data class ContentMetricsEvent(
    val contentMetrics: Map<String, ContentValue>
) : YouboraEvent {

    override fun toMap(): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            put("contentMetrics", "")
            // The two-space key prefix keeps a metric named contentMetrics from overwriting the
            // header.
            contentMetrics.forEach { (key, value) ->
                put("  $key", value)
            }
        }
    }

    override fun toString(): String = "YouboraContentMetricsEvent(contentMetrics=$contentMetrics)"

}
