/*
 * Flattens content dimensions into an insertion-ordered map: a header key holding an empty string,
 * then every entry beneath it.
 */
package app.analytics

import kotlinx.serialization.json.JsonPrimitive as ContentValue
import java.util.LinkedHashMap

data class ContentDimensionEvent(
    val contentDimension: Map<String, ContentValue>
) : YouboraEvent {

    override fun toMap(): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            put("contentDimension", "")
            // The two-space key prefix keeps an entry named contentDimension from overwriting the
            // header.
            contentDimension.forEach { (key, value) ->
                put("  $key", value)
            }
        }
    }

    override fun toString(): String = "YouboraContentDimensionEvent(contentDimension=$contentDimension)"

}
