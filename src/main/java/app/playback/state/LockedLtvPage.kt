/*
 * Draws a blocking overlay over the live TV player when the current station cannot be shown, and
 * wires keys and buttons for that state. There are two cases: missing channel rights, with a
 * button that opens an upsell screen, and a parental rating lock, with a button that starts a PIN
 * unblock flow. Both cases read the current values of PlayerLtvService, publish a fresh
 * MaxiPlayerVisibilityState, and open a named Layer.Container. Inside each container,
 * renderKeyHandlers registers the option, info and zapping keys, so the user can still change
 * channel while blocked.
 */
package app.playback.state

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coroutines.launchOnBackground
import app.moretv.startMoreTvActivity
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.KeyWithLongPress
import app.navigation.layer.Layer
import app.navigation.layer.LocalRootComponent
import pin.cache.ParentalControlCache
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import app.player.ui.PlayerPageStates
import app.channel2.getRatingContentDescription
import app.reactive.ValueSubject
import app.text.getFormattedString
import app.text.getString
import app.ui.button.ActionButton
import app.ui.button.ButtonComponents
import app.ui.icon.ResourceIcon
import app.lane.TextComposables.LocalTextStyle as LocalBaseTextStyle
import app.ui.text.TextLabel
import tv.theme.AppTheme
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.pages.player.PlayerLtvService
import java.util.concurrent.TimeUnit

@Composable
internal fun LockedLtvPage(
    ltvPlayerService: PlayerLtvService,
    model: PlayerLtvPageModel,
    maxiPlayerVisibilitySubject: ValueSubject<PlayerPageStates.MaxiPlayerVisibilityState>
) {

    // Captured here because the button lambdas below run outside composition and need a Context
    // for getString and the activity start.
    val context = LocalContext.current
    val focusComponent = LocalRootComponent.current

    Box(modifier = Modifier.fillMaxSize()) {
        val usedPlayerOption = ltvPlayerService.playerOptions.serviceType.value

        val stationRights = ltvPlayerService.physicalChannelRights.value
        val station = ltvPlayerService.currentStation.value
        // Null when any link in the chain is missing, and the subscribed branch then falls back to
        // the generic description.
        val liveTvTextOption =
            station?.specialRights?.text?.liveTvOption?.description

        // special rights before others
        if (stationRights.subscribed.not() || stationRights.playbackAllowedForUserAgent.not() ) {
            // With no active program, the rights overlay is not drawn at all, even when rights are
            // missing.
            ltvPlayerService.activeProgram?.let {
                maxiPlayerVisibilitySubject.publish(PlayerPageStates.MaxiPlayerVisibilityState())

                // The container opens only after the visibility state is published, and
                // renderKeyHandlers is called first inside it so its keys belong to this layer.
                Layer.Container("not_booked_channel") {
                    renderKeyHandlers(model, ltvPlayerService)

                    // faded icon in the center of the player area
                    if (stationRights.subscribed) {
                        ResourceIcon(
                            DrawableIds.ic_standby,
                            Modifier
                                .size(384.dp / 2)
                                .alpha(0.09f)
                                .align(Alignment.Center)
                        )
                    }

                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 72.dp / 2, bottom = 118.dp / 2)
                    ) {
                        // If subscribed but blocked for the user agent, the station's live TV
                        // option text is used, or the generic text. If not subscribed, the text
                        // names the station, or a fallback name when the title is null.
                        val notSubscribedDefaultDescription = if (stationRights.subscribed) {
                            liveTvTextOption ?: stringResource(ResourceIds.ltv_not_available_description)
                        } else {
                            // This uses getString with the captured context rather than
                            // stringResource, but it is still resolved during composition.
                            val stationName = ltvPlayerService.currentStation.value?.title
                                ?: getString(context, ResourceIds.channel_name_fallback)
                            stringResource(ResourceIds.ltv_not_booked_description, stationName)
                        }

                        TextLabel(
                            text = notSubscribedDefaultDescription,
                            style = LocalBaseTextStyle.current.merge(AppTheme.typography.body)
                        )
                        // 25.dp / 2 gives a 12.5dp gap between the text and the button.
                        Spacer(modifier = Modifier.height(25.dp / 2))
                        ButtonComponents.ActionButton(
                            id = "further_infos_button",
                            title = stringResource(ResourceIds.further_infos),
                            testTag = TestTags.PLAYER_NOTBOOKED_FURTHERINFOS_BUTTON,
                            onFocusEvent = DismissSheetLambda::dismissSheet,
                            onAction = {
                                val serviceId = ltvPlayerService.currentStation.value?.serviceId
                                val stateId = ltvPlayerService.currentStation.value?.quality?.value
                                if (null != serviceId && null != stateId) {
                                    // The upsell activity is started from a background coroutine,
                                    // so the click handler returns at once.
                                    launchOnBackground {
                                        // Builds a JSON string with a fixed scenario, the
                                        // channel's service id and the lowercased quality, e.g.
                                        // quality "HD" gives "hd".
                                        val samsungCookie = "{\"scenario\": \"upselling\", \"channelex\": \"$serviceId\", \"quality\": \"${stateId.lowercase()}\"}"
                                        val router = model.routerChannel.router
                                        // The rights flags come from the stationRights snapshot
                                        // taken at composition, not from a fresh read at click
                                        // time.
                                        val subscribed = stationRights.subscribed
                                        val playbackAllowedForUserAgent =
                                            stationRights.playbackAllowedForUserAgent
                                        // May be null when the station has no special-rights text,
                                        // and it is passed on unchanged.
                                        val providerDescription = ltvPlayerService.currentStation.value?.specialRights?.text?.liveTvOption?.title
                                        startMoreTvActivity(
                                            context,
                                            samsungCookie,
                                            focusComponent,
                                            router,
                                            subscribed,
                                            playbackAllowedForUserAgent,
                                            providerDescription
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
        // We also have to check if the we need to unlock the channel by entering the correct PIN
        val isPlayingOrPreparingPvr =
            usedPlayerOption == TVServiceType.PVR
        // The lock check below runs only for PVR or for one of the live TV service types.
        val isPlayingLiveTv = TVServiceType.liveTvTypes().contains(
            usedPlayerOption
        )
        if (isPlayingOrPreparingPvr || isPlayingLiveTv) {
            val entitled = stationRights.subscribed

            // PVR skips the rights check. Live TV needs both subscribed and
            // playbackAllowedForUserAgent, so a live station already covered by the rights overlay
            // never also gets the lock overlay.
            if (isPlayingOrPreparingPvr || (entitled && stationRights.playbackAllowedForUserAgent)) {
                val lockState = ltvPlayerService.parentalRatingLockState.value
                // Only a locked state draws this overlay, and an unlocked one renders nothing
                // here.
                if (lockState.locked) {
                    maxiPlayerVisibilitySubject.publish(PlayerPageStates.MaxiPlayerVisibilityState())


                    // This is the same layout as the rights overlay, but the icon here is always
                    // drawn.
                    Layer.Container("locked_channel") {
                        renderKeyHandlers(model, ltvPlayerService)

                        ResourceIcon(
                            DrawableIds.ic_standby,
                            Modifier
                                .size(384.dp / 2)
                                .alpha(0.09f)
                                .align(Alignment.Center)
                        )

                        Column(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 72.dp / 2, bottom = 118.dp / 2)
                        ) {
                            TextLabel(
                                text = stringResource(ResourceIds.ltv_locked_description),
                                style = LocalBaseTextStyle.current.merge(AppTheme.typography.body),
                            )
                            Spacer(modifier = Modifier.height(25.dp / 2))
                            ButtonComponents.ActionButton(
                                id = "enter_pin_button",
                                title = stringResource(ResourceIds.enter_pin),
                                testTag = TestTags.PLAYER_LTV_ENTERPIN_BUTTON,
                                onFocusEvent = EnterPinDismissLambda::dismissSheet,
                                onAction = {
                                    val currentLockData = ltvPlayerService.parentalRatingLockState.value
                                    currentLockData.parentalRatingData.contentId?.let { id ->
                                        ParentalControlCache.unblock(
                                            ParentalUnblockParameter(
                                                contactId = id,
                                                unlockTimeoutInSeconds = TimeUnit.HOURS.toSeconds(8),
                                                messages = ParentalUnblockMessages(
                                                    pinDialogTitle = getString(
                                                        context,
                                                        ResourceIds.pin_dialog_title
                                                    ),
                                                    pinDialogMessage = getFormattedString(
                                                        context,
                                                        ResourceIds.pin_dialog_message,
                                                        currentLockData.parentalRatingData.title,
                                                        getRatingContentDescription(
                                                            context,
                                                            currentLockData.parentalRatingData.rating
                                                        )
                                                    ),
                                                    pinDialogHint = getString(
                                                        context,
                                                        ResourceIds.pin_dialog_hint
                                                    )
                                                )
                                            )
                                        )
                                            .limit(1)
                                            .start()
                                    }
                                }
                            )
                        }
                    }

                }
            }
        }
    }


}

/**
 * Registers three key handlers in the enclosing layer. Each overlay container calls it, so both
 * overlays share the same key behaviour.
 */
@Composable
private fun renderKeyHandlers(
    model: PlayerLtvPageModel,
    ltvPlayerService: PlayerLtvService
) {
    // The option key opens the settings item selection on the model. The handler returns true, as
    // the zapping handler below does.
    Layer.Key(filter = KeyFilter(KeyCodeConfig.OPTION_KEY)) {
        model.onSettingsItemSelected()
        true
    }

    // A short press of the info key calls onInfoPressed, while a long press goes to the no-op
    // IgnoreKeyHandler.
    Layer.KeyWithLongPress(
        filter = KeyFilter(KeyCodeConfig.INFO_KEY),
        onClick = { model.onInfoPressed() },
        onLongPress = IgnoreKeyHandler::ignoreKey
    )

    // handles zapping
    Layer.Key(
        filter = KeyFilter(
            listOf(
                KeyCodeConfig.UP_KEY,
                KeyCodeConfig.DOWN_KEY,
                KeyCodeConfig.CHANNEL_UP_KEY,
                KeyCodeConfig.CHANNEL_DOWN_KEY
            )
        )
    ) {
        // The service type is read again when the key arrives, so zapping happens only while a
        // live TV type is active. Under PVR these keys reach this handler but change nothing.
        if (TVServiceType.liveTvTypes().contains(ltvPlayerService.playerOptions.serviceType.value)) {
            // UP and CHANNEL_UP move to the next channel. DOWN and CHANNEL_DOWN, the only other
            // keys the filter lets through, move to the previous one.
            if (listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.CHANNEL_UP_KEY).contains(it.virtualKey)) {
                ltvPlayerService.playNextChannel()
            } else {
                ltvPlayerService.playPreviousChannel()
            }
        }

        // The handler returns true whether or not a channel change happened.
        true
    }
}
