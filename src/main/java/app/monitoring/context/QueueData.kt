package app.monitoring.context

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class QueueData internal constructor(callId: String? = null) {
    private val counter = AtomicInteger(0)
    /**
     * A given callId replaces the random prefix.
     */
    private val prefix = (callId ?: randomPrefix()).take(5)

    /**
     * getAndUpdate returns the value before incrementing, so the first id equals getBaseId().
     * After 0xFFFFF it restarts at 00000.
     */
    fun nextCallId(): String =
        prefix + "%05x".format(counter.getAndUpdate(::wrapIncrement))

    fun getBaseId(): String = prefix + "00000"

    /** The id the calls of this parameter start from: a logout event names it as its origin. */
    val origin: String get() = getBaseId()

    /**
     * The id of the next call; each read takes the next id from [nextCallId].
     */
    val callId: String get() = nextCallId()

    // Counter wraps to 0 once it exceeds five hex digits
    private fun wrapIncrement(i: Int) = if (i < 0xFFFFF) (i + 1) else 0

    companion object {
        fun randomPrefix() =
            UUID.randomUUID().toString().take(5) + "00000"
    }
}
