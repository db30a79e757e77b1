package parental.model

import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * createTime defaults to construction time, so remainingSeconds counts from when this object was
 * built.
 */
data class ParentalUnblockSessionResponse (
        val content: String? = null,
        val scenario: String? = null,
        val isBlocked: Boolean,
        val lifeTime: Long,
        val sessionState: ParentalUnblockSessionState,
        val createTime: Date = Date()
) {

    init {
        require(content.isNullOrEmpty() || scenario.isNullOrEmpty()) { "Either content or scenario must be specified!" }
    }

    /**
     * Truncates toward zero and goes negative once lifeTime has passed.
     */
    val remainingSeconds: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(createTime.time + TimeUnit.SECONDS.toMillis(lifeTime) - Date().time)

    // The names the player services read the session under; validUntil - serverTime is remainingSeconds.
    val blocked: Boolean get() = isBlocked
    /** The grid page's name: the PIN was not given (the content stays blocked). */
    val cancelled: Boolean get() = isBlocked
    val isUnblocked: Boolean get() = !isBlocked
    val sessionId: String? get() = content
    val contentId: String? get() = content
    val comfortFeatureActive: Boolean get() = sessionState == ParentalUnblockSessionState.ComfortFeature
    val serverTime: Long get() = TimeUnit.MILLISECONDS.toSeconds(Date().time)
    val validUntil: Long get() = TimeUnit.MILLISECONDS.toSeconds(createTime.time + TimeUnit.SECONDS.toMillis(lifeTime))
}
