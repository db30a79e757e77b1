/*
 * Builds the player's control button list from the live TV service's current state each time it is
 * invoked. The details and options buttons are always present. The other slots are chosen from the
 * service type, the channel's plus flag, the instant restart and recording flags, the live edge
 * position and teletext availability. Each slot yields a button or null. Callbacks come from the
 * page model or from the action builders in this package.
 */
package app.playback.state

import androidx.compose.runtime.MutableState
import app.playback.state.buttons.playerState
import app.playback.state.buttons.serviceType

import android.content.Context

import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.context.AppPackages
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.pages.player.PlayerLtvService

import localization.Localization

import packages.isAppAvailable

import app.player.ui.PlayerPageStates as PlayerOverlay


import res.Drawables
import res.Strings

/**
 * Supplies the buttons of the player.
 */
private class PlayerButtonsSupplier(
    private val ltvService: PlayerLtvService,
    private val context: Context,
    private val pageModel: PlayerLtvPageModel,
    private val maxiPlayerVisibilityState: MutableState<PlayerOverlay.MaxiPlayerVisibilityState>
) : () -> List<ControlButton> {
    /**
     * Every read below takes the current value, so the list is a snapshot and must be rebuilt to
     * follow state changes.
     */
    override fun invoke(): List<ControlButton> {
        val playerType = ltvService.playerState().serviceType().value
        val channel = ltvService.currentChannel().value
        // A missing channel counts as not plus, so it takes the start-recording path rather than
        // the delete path.
        val channelIsPlus = channel?.isPlus() ?: false
        val program = ltvService.currentProgram().value
        // This is null when there is no program or no teletext, and that hides the teletext
        // button.
        val teleTextId = program?.teletext()?.channelId()

        // listOfNotNull drops the null slots, so the order is details, restart, recording,
        // options, back to live TV, teletext, with two to six buttons.
        return listOfNotNull(
            // details button
            ControlButton(
                id = "details_button",
                icon = Drawables.ic_details,
                contentDescription = Localization.getString(context, Strings.player_details),
                callback = detailsButtonAction(pageModel),
                focusFilterAction = DetailsVisibilityAction(maxiPlayerVisibilityState),
                initialFocus = true,
                testTag = TestTags.PLAYER_LTV_DETAILS_BUTTON
            ),
            // Instant restart button
            if (TVServiceType.LIVETV == playerType || (TVServiceType.TIMESHIFT == playerType && ltvService.playerState().isInstantRestartAvailable().value == true)) {
                // Shown for LIVETV, or for TIMESHIFT when instant restart is available. While a
                // restart is active it shows the restart icon and active label and is disabled.
                ControlButton(
                    id = "instant_restart_button",
                    icon = if (ltvService.isInstantRestartActive().value == true) Drawables.ic_restart else Drawables.ic_instant_restart,
                    contentDescription = if (ltvService.isInstantRestartActive().value == true)
                        Localization.getString(context, Strings.player_instant_restart_active)
                    else Localization.getString(context, Strings.player_instant_restart),
                    callback = pageModel.instantRestartAction(),
                    isEnabled = ltvService.isInstantRestartActive().value != true,
                    testTag = TestTags.PLAYER_LTV_INSTANTRESTART_BUTTON
                )
            } else if (TVServiceType.INSTANTRESTART == playerType) {
                // When already in instant restart, the slot offers playing the restarted content
                // again.
                ControlButton(
                    id = "play_again_instant_restart_button",
                    icon = Drawables.ic_restart,
                    contentDescription = Localization.getString(context, Strings.player_play_again),
                    callback = pageModel.playAgainInstantRestartAction()
                )
            } else if (TVServiceType.PVR == playerType) {
                // For a recording, the same slot replays the recording instead.
                ControlButton(
                    id = "play_again_pvr_button",
                    icon = Drawables.ic_restart,
                    contentDescription = Localization.getString(context, Strings.player_play_again),
                    callback = pageModel.playAgainRecordingAction()
                )
            } else {
                // Any other service type, including a null one, gets no restart button.
                null
            },
            // Start recording button
            if ((false == channelIsPlus && TVServiceType.LIVETV == playerType) || (false == channelIsPlus && TVServiceType.TIMESHIFT == playerType && ltvService.playerState().isAtLiveEdge().value == true)) {
                // Only for non-plus channels: on LIVETV, or on TIMESHIFT at the live edge. It is
                // disabled while a recording runs. For example, non-plus TIMESHIFT behind the live
                // edge falls through both branches to null.
                ControlButton(
                    id = "start_recording_button",
                    icon = if (ltvService.isRecordingActive().value == true) Drawables.ic_recording_active else Drawables.ic_record,
                    contentDescription = if (ltvService.isRecordingActive().value == true)
                        Localization.getString(context, Strings.player_recording_active)
                    else Localization.getString(context, Strings.player_record),
                    callback = pageModel.startRecordingAction(),
                    isEnabled = ltvService.isRecordingActive().value != true,
                    testTag = TestTags.PLAYER_LTV_START_RECORDING_BUTTON
                )
            } else if (TVServiceType.PVR == playerType || (true == channelIsPlus && playerType in listOf(TVServiceType.LIVETV, TVServiceType.TIMESHIFT))) {
                // A recording, or a plus channel on LIVETV or TIMESHIFT, gets delete instead of
                // record.
                ControlButton(
                    id = "delete_recording_button",
                    icon = Drawables.ic_delete,
                    contentDescription = Localization.getString(context, Strings.player_delete_recording),
                    callback = pageModel.deleteRecordingAction()
                )
            } else {
                // Remaining cases, such as INSTANTRESTART, get no recording button.
                null
            },
            // options button
            ControlButton(
                id = "options_button",
                icon = Drawables.ic_options,
                contentDescription = Localization.getString(context, Strings.player_options),
                callback = pageModel.optionsAction(),
                testTag = TestTags.PLAYER_LTV_OPTIONS_BUTTON
            ),
            // back to live tv button
            if (playerType in listOf(TVServiceType.INSTANTRESTART, TVServiceType.PVR) || (TVServiceType.TIMESHIFT == playerType && ltvService.playerState().isAtLiveEdge().value != true)) {
                // Shown in INSTANTRESTART or PVR, or in TIMESHIFT when the live edge flag is false
                // or null, since the check is != true.
                ControlButton(
                    id = "back_to_livetv_button",
                    icon = Drawables.ic_live_tv,
                    contentDescription = Localization.getString(context, Strings.player_back_to_live_tv),
                    callback = backToLiveTvAction(ltvService),
                    testTag = TestTags.PLAYER_LTV_BACKTOLIVETV_BUTTON
                )
            } else {
                null
            },
            // teletxt button
            if (TVServiceType.LIVETV == playerType && teleTextId != null && context.isAppAvailable(AppPackages.TeleTxt, 1000L)) {
                // Needs all three: LIVETV, a teletext channel id, and the teletext app reported
                // available by isAppAvailable. The app check runs only after the first two pass.
                ControlButton(
                    id = "teletxt_button",
                    icon = Drawables.ic_teletext,
                    contentDescription = Localization.getString(context, Strings.player_teletext),
                    callback = teletxtLaunchAction(context, teleTextId)
                )
            } else {
                null
            }
        )
    }
}
