package app.ui.header.style

import badge.NotificationBadge
import io.reactivex.rxjava3.core.Observable

/**
 * The notification state a header shows in the demos: [count] notifications of which all are seen
 * when [allSeen]; without a count the header offers no notifications. It is fixed: marking as seen
 * and updates change nothing.
 */
class HeaderStyle private constructor(private val count: Int?, private val allSeen: Boolean) : NotificationBadge {
    override val isAvailable: Boolean get() = count != null

    override fun markAsSeen() {}

    override fun currentState() = NotificationBadge.BadgeState(count, allSeen)

    override fun observeState(): Observable<NotificationBadge.BadgeState> = Observable.just(currentState())

    override fun scheduleUpdate() {}

    companion object {
        fun create(count: Int? = null, allSeen: Boolean = true) = HeaderStyle(count, allSeen)
    }
}
