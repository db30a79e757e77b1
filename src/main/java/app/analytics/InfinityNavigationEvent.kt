/*
 * Wraps one screen name into a single-entry map under the key screenName.
 */
package app.analytics

import java.util.LinkedHashMap

data class InfinityNavigationEvent(
    val screenName: String
) : YouboraEvent {

    override fun toMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
        put("screenName", screenName)
    }

    override fun toString(): String = "YouboraInfinityNavigationEvent(screenName=$screenName)"

}
