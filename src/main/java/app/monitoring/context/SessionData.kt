/*
 * Pairs a session id with the screen state, and instances compare by value.
 */
package app.monitoring.context

data class SessionData(
    val sessionId: String,
    val isScreenOn: Boolean
)
