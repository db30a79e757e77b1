package app.playback.state

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.player.ui.PlayerPageStates
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.pages.player.PlayerLtvService
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import de.meldalio.tv.cts.model.StationClientData
import feeds.LogicalChannel
import keyhandling.ButtonHandle
import res.R
import res.Strings

/* The call forms the live player's button supplier (PlayerButtonsSupplier) uses, each handing on to a built member. */

/** A live player button: the page's player function (icon, hint text, click, focus step, autofocus, enabled). */
internal typealias ControlButton = PlayerPageStates.PlayerFunction

internal fun ControlButton(
    id: String,
    icon: Int,
    contentDescription: String? = null,
    callback: () -> Unit = {},
    focusFilterAction: ((ButtonHandle) -> Unit)? = null,
    initialFocus: Boolean = false,
    isEnabled: Boolean = true,
    testTag: TestTags? = null,
) = PlayerPageStates.PlayerFunction(
    id = id,
    icon = icon,
    hintText = contentDescription,
    onClick = callback,
    onFocusIn = focusFilterAction,
    autofocus = initialFocus,
    disabled = !isEnabled,
    testTagTV = testTag,
)

/** Instant restart can start while the time-shift plays within the programme airing now. */
internal fun PlayerOptions.isInstantRestartAvailable(): State<Boolean> = tsProgramIsLive
internal fun PlayerOptions.isAtLiveEdge(): State<Boolean> = tsIsAtLiveEdge

internal fun PlayerLtvService.currentChannel(): State<LogicalChannel?> = currentLogicalChannel
/** The programme playing now, with the station it runs on (which names its teletext channel). */
internal fun PlayerLtvService.currentProgram(): State<CurrentProgram?> =
    derivedStateOf { currentProgram.value?.let { CurrentProgram(it, currentStation.value) } }
internal fun PlayerLtvService.isInstantRestartActive(): State<Boolean> =
    derivedStateOf { playerOptions.serviceType.value == TVServiceType.INSTANTRESTART }
/** The programme playing now is being recorded. */
internal fun PlayerLtvService.isRecordingActive(): State<Boolean> =
    derivedStateOf { getCurrentProgramRecording().value != null }

internal class CurrentProgram(val listing: Listing, private val station: Station?) {
    fun teletext(): StationClientData? = station?.clientData
}
internal fun StationClientData.channelId(): String? = teletextStationID

/** A Plus channel: one of its categories is titled "Plus". */
internal fun LogicalChannel.isPlus(): Boolean = categoryNames.any { it.equals("Plus", ignoreCase = true) }

internal fun PlayerLtvPageModel.instantRestartAction(): () -> Unit = onPlayerRestartAction
internal fun PlayerLtvPageModel.playAgainInstantRestartAction(): () -> Unit = { ltvPlayerService.restartInstantRestart() }
internal fun PlayerLtvPageModel.playAgainRecordingAction(): () -> Unit = { ltvPlayerService.resumePvrPlayback() }
internal fun PlayerLtvPageModel.startRecordingAction(): () -> Unit = { ltvPlayerService.startRecording(ctx.router) }
internal fun PlayerLtvPageModel.deleteRecordingAction(): () -> Unit = { ltvPlayerService.deleteRecording() }
internal fun PlayerLtvPageModel.optionsAction(): () -> Unit = onPlayerDetailAction

internal val Strings.player_details: Int get() = R.string.player_details
internal val Strings.player_instant_restart: Int get() = R.string.player_instant_restart
internal val Strings.player_instant_restart_active: Int get() = R.string.player_instant_restart_active
internal val Strings.player_play_again: Int get() = R.string.player_play_again
internal val Strings.player_record: Int get() = R.string.player_record
internal val Strings.player_recording_active: Int get() = R.string.player_recording_active
internal val Strings.player_delete_recording: Int get() = R.string.player_delete_recording
internal val Strings.player_options: Int get() = R.string.player_options
internal val Strings.player_back_to_live_tv: Int get() = R.string.player_back_to_live_tv
internal val Strings.player_teletext: Int get() = R.string.player_teletext
