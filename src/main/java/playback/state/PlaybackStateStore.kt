/*
 * Keeps playback state only for the current service, together with prefetched content ids per
 * service and the last few EIT events. Setting currentService drops the other states and reseeds
 * the current one's ids from prefetchByService, so prefetch data has to be put before the switch.
 * currentState builds a fresh copy on each read, adding the matching EIT event and three flags.
 */
package playback.state

import app.eit.EitEventMessage
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.player.TVServiceType

internal class PlaybackStateStore {
    private val eitEvents: MutableList<EitEventMessage> = mutableListOf()
    private val stateByService: MutableMap<TVServiceType, PlaybackStateData> = mutableMapOf()
    var currentService: TVServiceType = TVServiceType.NONE
        set(value) {
            field = value
            // Only the state of the active service is kept; it is seeded from its prefetched data.
            stateByService.keys.filterNot { it == value }.forEach { stateByService.remove(it) }
            // Runs on every assignment, even to the same service; with no prefetch entry all four
            // ids become null.
            updateState(value) {
                val l = prefetchByService[value]
                it.copy(
                    pvrContentId = l?.pvrContentId,
                    stationId = l?.stationId,
                    tvContentId = l?.tvContentId,
                    vodContentId = l?.vodContentId
                )
            }
        }
    private val prefetchByService: MutableMap<TVServiceType, PrefetchData> = mutableMapOf()

    var launchReason: PlaybackLaunchReason? = null
    val currentState: PlaybackStateData
        get() {
            // Reading may store a default state, since stateFor uses getOrPut.
            val currentState = stateFor(currentService)
            // Null when none of the kept events has the state's dvbEventId.
            val eitEventMessage = eitEvents.firstOrNull { it.eitTable.eventId == currentState.dvbEventId }
            return currentState.copy(
                eitEventMessage = eitEventMessage,
                isInForeground = isMuted,
                playerIsActive = isPaused,
                isPlaying = isFullscreen
            )
        }
    var isMuted: Boolean = false
    var isPaused: Boolean = false
    var isFullscreen: Boolean = false


    fun stateFor(serviceType: TVServiceType): PlaybackStateData {
        // A missing service gets a default state that is stored, so later reads and updates see
        // that same object.
        return stateByService.getOrPut(serviceType) { PlaybackStateData() }
    }

    fun putState(serviceType: TVServiceType, data: PlaybackStateData) {
        this.stateByService[serviceType] = data
    }

    fun updateState(serviceType: TVServiceType, cb: (data: PlaybackStateData) -> PlaybackStateData) {
        putState(serviceType, cb(stateFor(serviceType)))
    }


    // Keeps only the three most recent EIT events.
    fun addEitEvent(eitEventMessage: EitEventMessage?) {
        eitEventMessage?.let {
            eitEvents.add(it)
            if (this.eitEvents.size > 3) {
                this.eitEvents.removeFirst()
            }
        }
    }

    fun putPrefetchData(serviceType: TVServiceType, prefetchData: PrefetchData) {
        prefetchByService[serviceType] = prefetchData
    }


}
