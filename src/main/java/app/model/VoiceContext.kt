/*
 * Turns monitoring events, home tiles and settings targets into a serializable snapshot of what
 * the app shows and plays, for voice requests. The companion's create is the single entry point.
 * It collects active layers from per-layer lifecycle buffers and maps every payload type to a
 * screen entry keyed by its name. It then converts the navigation, content and player events
 * through the private helpers, each of which may yield null. Layers are collected once and reused,
 * because both the layer list and the first-time-use flag derive from them, and the timestamp is
 * read from the system clock when create runs.
 */
package app.model

import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleReason
import buffer.EventBuffer
import app.ftu.FlowModel
import app.ftu.classID
import kotlinx.serialization.Serializable
import tvhs.model.TileModel

/**
 * Optional parts default to null so a snapshot can omit screen, content, statistics or player
 * data; statistics values may also be null one by one.
 */
@Serializable
data class VoiceContext(
    val availableScreens: Map<String, VoiceScreen>,
    val timestamp: Long,
    val activeScreen: VoiceScreen? = null,
    val activeLayers: List<VoiceLayer>,
    val contentInformation: VoiceContentInformation? = null,
    val epgInformation: EpgInformation,
    val environment: String,
    val isLoggedIn: Boolean,
    val isFTURunning: Boolean,
    val launcherVendor: String,
    val statistics: Map<String, String?>? = null,
    val playerInformation: PlayerInformation? = null
) {
    companion object {
        /**
         * Absent navigation, content or player events leave the matching field null; the launcher
         * vendor is fixed rather than taken from any argument.
         */
        fun create(
            payloadTypes: Array<IntentPayloadType>,
            fenveLor: List<TileModel>,
            contentInformationEvent: SystemMonitoring.ContentInformationEvent?,
            epgInformation: EpgInformation,
            navigationEvent: SystemMonitoring.NavigationEvent?,
            layerPageLifecycleEvents: HashMap<String, EventBuffer<SystemMonitoring.PageLifecycleEvent>>,
            environment: ConfigurationEnvironment,
            isLoggedIn: Boolean,
            settingsTargets: List<String>,
            statistics: Map<String, String?>?,
            playerInformationEvent: SystemMonitoring.PlayerInformationEvent?
        ): VoiceContext {
            // Computed before the constructor call because activeLayers and isFTURunning both read
            // this list.
            val listOfActiveLayers = collectActiveLayers(layerPageLifecycleEvents)
            val availableScreens = screensByPayloadType(payloadTypes, fenveLor, settingsTargets)
            return VoiceContext(
                availableScreens = availableScreens,
                timestamp = System.currentTimeMillis(),
                activeScreen = navigationEvent?.let { mapNavigation(it) },
                activeLayers = listOfActiveLayers,
                contentInformation = contentInformationEvent
                    ?.let { toContentInformation(it) },
                epgInformation = epgInformation,
                environment = environment.name,
                isLoggedIn = isLoggedIn,
                // The first-time-use flow is running while one of its layers is active
                isFTURunning = listOfActiveLayers.firstOrNull {
                    it.content == FlowModel.classID.title
                } != null,
                launcherVendor = "examplevendor",
                statistics = statistics,
                playerInformation = playerInformationEvent?.let { toPlayerInformation(it) }
            )
        }
    }
}

/**
 * A layer counts as active when its buffer's newest event exists and its reason is neither Unknown
 * nor LeavePage; for example, a buffer ending in LeavePage, or an empty buffer, drops that layer.
 * The content is the title of the page data's class ID, or of GlobalClassIDs.Unknown when the
 * event has no page data. Result order follows the HashMap's iteration order, which is not
 * specified.
 */
private fun collectActiveLayers(
    layerPageLifecycleEvents: HashMap<String, EventBuffer<SystemMonitoring.PageLifecycleEvent>>
): List<VoiceLayer> = layerPageLifecycleEvents
        .mapNotNull { entry ->
            entry.value.lastOrNull()
                ?.takeUnless {
                    it.pageLifecycleReason in listOf(
                        PageLifecycleReason.Unknown,
                        PageLifecycleReason.LeavePage
                    )
                }
                ?.let { event ->
                    VoiceLayer(
                        layerId = entry.key,
                        content = (event.pageLifecycleData
                            ?.classID ?: GlobalClassIDs.Unknown).title
                    )
                }
        }
        .toList()

/**
 * associate keeps the last pair if two types share a name, so the map holds one screen per name.
 */
private fun screensByPayloadType(
    availableScreens: Array<IntentPayloadType>,
    fenveLor: List<TileModel>,
    settingsTargets: List<String>
): Map<String, VoiceScreen> = availableScreens.associate {
    screenForPayloadType(it, fenveLor, settingsTargets)
}

/**
 * An event without a correlation ID, null or blank, yields no active screen; path stays null when
 * the event carries no voice payload type.
 */
private fun mapNavigation(
    navigationEvent: SystemMonitoring.NavigationEvent
): VoiceScreen? =
    navigationEvent
        .takeUnless { it.correlationId.isNullOrBlank() }
        ?.let { event ->
            VoiceScreen(
                screenName = event.screenName,
                path = event.voiceIntentPayloadType?.path
            )
        }

/**
 * Only the home type gets menus, built from the tiles, and only the settings type gets the
 * settings targets; every other type records just its path.
 */
private fun screenForPayloadType(
    type: IntentPayloadType,
    fenveLor: List<TileModel>,
    settingsTargets: List<String>
): Pair<String, VoiceScreen> =
    type.name to when (type) {
        IntentPayloadType.appcore_home -> VoiceScreen(
            path = type.path,
            availableMenus = fenveLor.fenveLorEntries())
        IntentPayloadType.appcore_settingsmagentatv -> VoiceScreen(
            path = type.path,
            settingsTargets = settingsTargets)
        else -> VoiceScreen(
            path = type.path)
    }

/**
 * No playback type means no content information. The title (as the channel name) and whether
 * instant restart is allowed are passed only for LTV, TS and IR; other types report just the type.
 */
private fun toContentInformation(
    contentInformationEvent: SystemMonitoring.ContentInformationEvent
): VoiceContentInformation? = contentInformationEvent.contentPlaybackType?.let { playbackType ->
    when(playbackType) {
        "LTV", "TS", "IR" -> VoiceContentInformation(
            channelName = contentInformationEvent.contentTitle,
            playbackType = playbackType,
            instantRestartAllowed = contentInformationEvent.contentInstantRestartAllowed
        )
        else -> VoiceContentInformation(
            playbackType = playbackType
        )
    }
}

// An empty timeline carries no player information
private fun toPlayerInformation(
    playerInformationEvent: SystemMonitoring.PlayerInformationEvent
): PlayerInformation? =
    playerInformationEvent.timeline
        .takeUnless { it == SystemMonitoring.PlayerInformationTimeline.EMPTY }
        ?.let { timeline ->
            PlayerInformation(
                playerPosition = timeline.playerPosition.toEpochMilli(),
                programEndTime = timeline.programEndTime.toEpochMilli(),
                programStartTime = timeline.programStartTime.toEpochMilli(),
                windowEndTime = timeline.windowEndTime.toEpochMilli(),
                windowStartTime = timeline.windowStartTime.toEpochMilli(),
            )
        }

/**
 * A tile with a null or blank title produces no menu; otherwise its id and title become the menu's
 * id and name.
 */
private fun fenveLorEntry(tile: TileModel): VoiceMenu? = tile.title
    ?.takeUnless { it.isBlank() }
    ?.let { title ->
        VoiceMenu(
            menuId = tile.id,
            menuName = title,
        )
    }

/**
 * Keeps tile order while skipping tiles that yield no menu.
 */
private fun List<TileModel>.fenveLorEntries(): List<VoiceMenu> = mapNotNull { fenveLorEntry(it) }
