/*
 * Contract for anything passed to TealiumService.track: a name, a time and a payload whose values
 * may be null.
 */
package tealium

import java.time.Instant

interface Event {
    val eventName: String
    val timestamp: Instant
    val data: Map<String, Any?>
}
