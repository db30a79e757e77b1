/*
 * Rx predicate that accepts a page lifecycle event only when its reason is LostFocus and its
 * lifecycle data names the configured page class ID; missing lifecycle data yields null and does
 * not match.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import app.codeid.TypedCodeID
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Predicate

internal class LostFocusMatcher(private val pageID: TypedCodeID) : Predicate<SystemMonitoring.PageLifecycleEvent> {
    override fun test(monitoringEvent: SystemMonitoring.PageLifecycleEvent): Boolean {
        if (monitoringEvent.pageLifecycleReason == SystemMonitoring.PageLifecycleReason.LostFocus) {
            if (monitoringEvent.pageLifecycleData?.classID == pageID) {
                return true
            }
        }
        return false
    }
}
