/*
 * For each lifecycle event, reports the foreground state to the playback tracker and returns the
 * event flagged for Tealium forwarding.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import playback.CustomValues as PlaybackState
import playback.state.PlaybackTracker

internal object LifecycleEventMapper {
    fun mapLifecycle(lifecycleEvent: SystemMonitoring.ApplicationLifecycleEvent): SystemMonitoring.ApplicationLifecycleEvent {
        // Only Launch and WakeUp count as foreground; every other lifecycle type dispatches false.
        val isForeground = when (lifecycleEvent.eventType) {
            SystemMonitoring.ApplicationLifecycleEventType.Launch, SystemMonitoring.ApplicationLifecycleEventType.WakeUp -> true
            else -> false
        }
        PlaybackTracker.dispatch(PlaybackState.Foreground(isForeground))
        return lifecycleEvent.copy(forwardToTealium = true)
    }
}
