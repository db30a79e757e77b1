/*
 * Decides when consecutive third-party app events count as repeats for distinctUntilChanged. Only
 * two ListThirdPartyApp events with equal subscriberId and deviceSessionId match, and the app list
 * itself is never compared. Any other subtype pair, or a change of either id, counts as a change,
 * so non-list events are never suppressed.
 */
package app.monitoring.events

import io.reactivex.rxjava3.functions.BiPredicate
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.ThirdPartyAppEvent

object ThirdPartyAppChangeComparator : BiPredicate<ThirdPartyAppEvent, ThirdPartyAppEvent> {
    override fun test(old: ThirdPartyAppEvent, new: ThirdPartyAppEvent) : Boolean {
        // 2 list contents are the same when subtype, subscriberId and deviceSessionId are the same
        return isSameListThirdPartyApp(old, new)
    }

    private fun isSameListThirdPartyApp(old: ThirdPartyAppEvent, new: ThirdPartyAppEvent): Boolean {
        return old.eventSubType == SystemMonitoring.ThirdPartyAppEventSubType.ListThirdPartyApp
                && new.eventSubType == SystemMonitoring.ThirdPartyAppEventSubType.ListThirdPartyApp
                && old.subscriberId == new.subscriberId && old.deviceSessionId == new.deviceSessionId
    }
}
