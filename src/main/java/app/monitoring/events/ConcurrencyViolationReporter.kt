/*
 * Passes an error event on to the playback tracker as an error state, but only when its error ID
 * is the CTS selector concurrency-limit violation; other IDs are ignored.
 */
package app.monitoring.events

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import playback.CustomValues as PlaybackState
import playback.state.PlaybackTracker

internal object ConcurrencyViolationReporter {
    fun reportViolation(errorEvent: SystemMonitoring.ErrorEvent) {
        if (errorEvent.errorID == GlobalErrorIDs.CTSSelectorServiceConcurrencyLimitViolationError) {
            PlaybackTracker.dispatch(PlaybackState.Error(errorEvent.error))
        }
    }
}
