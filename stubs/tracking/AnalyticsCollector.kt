// Stand-in for the Tealium SDK's session-aware collector contract.
package tracking

interface AnalyticsCollector {
    fun setSessionId(sessionId: Long)
}
