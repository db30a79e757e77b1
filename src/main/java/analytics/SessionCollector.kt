/*
 * Holds a mutable session id and reports it to analytics as a one-entry map under the
 * tealium_session_id key. Each setSessionId call replaces the value that later getSessionData
 * calls return.
 */
package analytics

import collectors.Collector
import tracking.AnalyticsCollector

class SessionCollector(sessionId: Long) : Collector, AnalyticsCollector {
    companion object
    @set:JvmName("assignSessionId")
    private var sessionId: Long = sessionId
    private val collectorName: String = "SessionCollector"

    override var enabled: Boolean = true

    override val name: String
        get() = collectorName

    override fun setSessionId(sessionId: Long) {
        this.sessionId = sessionId
    }

    override suspend fun getSessionData(): Map<String, Any> {
        return mapOf("tealium_session_id" to sessionId)
    }
}
