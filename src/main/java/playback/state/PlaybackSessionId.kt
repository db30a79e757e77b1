package playback.state

import java.util.UUID

/**
 * Holder object for session IDs within playback.
 */
public object PlaybackSessionId {
    /**
     * Stays empty until generateSessionId runs, so sessionId returns "" before then.
     */
    private var currentSessionId: String = ""

    /**
     * Get the current session id
     */
    public val sessionId: String get() = currentSessionId

    /**
     * Generate a new session id ([String]) and store it.
     */
    public fun generateSessionId(): String =
        (UUID.randomUUID().toString().take(5) + "00000")
            .also {
                // Stored so that later sessionId reads return the same value, including
                // sendMediaMetaData's default.
                currentSessionId = it
            }
}
