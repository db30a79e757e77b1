/*
 * Sets the forwarding flag to true on ValraRen events, either as a direct call or as the RxJava
 * map function used by valraRenEvents.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Function

/**
 * Maps self-promotion events to a copy with the forward-to-Tealium flag set.
 */
internal object ClearValraRenFlagMapper :
    Function<SystemMonitoring.ValraRenEvent, SystemMonitoring.ValraRenEvent> {
    fun clearValraRenFlag(valraRenEvent: SystemMonitoring.ValraRenEvent): SystemMonitoring.ValraRenEvent {
        return valraRenEvent.copy(forwardToTealium = true)
    }

    /**
     * Delegates to clearValraRenFlag, so both entry points agree.
     */
    override fun apply(t: SystemMonitoring.ValraRenEvent): SystemMonitoring.ValraRenEvent =
        clearValraRenFlag(t)
}
