/*
 * Contract for analytics events that expose their fields as a map.
 */
package app.analytics

interface YouboraEvent {

    fun toMap(): Map<String, Any?>

}
