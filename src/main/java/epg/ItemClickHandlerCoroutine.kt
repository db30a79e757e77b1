package epg

import extensions.awaitFirst
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.TvDetailsActionHandler
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import tvhs.model.NavigateTVDetailsParameters
import android.content.Context
import Gc.g_2
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import compose.router.RouteScope
import app.navigation.layer.FocusRegistry
import epg.grid.EpgGridItem

/**
 * Handles a click on an EPG grid item. A logged-out user goes straight to the live player. A
 * logged-in user opens the TV details page.
 */
internal suspend fun itemClickHandler(
    keyEvent: KeyCodeConfig,
    it: EpgGridItem<EpgGridDataItem>,
    navigation: RouteScope<MainRouterIntent, EpgPageIntent>,
    rootComponent: FocusRegistry,
    context: Context,
    model: EpgPageModel,
    signal: g_2<Unit>,
    monitoringParams: SystemMonitoringParameter,
) {
    // Suspends until the login state emits its first value, and acts on that value only.
    val isLoggedIn = ApplicationClientSam.loggedInState().awaitFirst()
    if (!isLoggedIn) {
        // Playback start is reported before navigating, with the key name and channel ID as
        // context.
        SystemMonitoringEvents.sendStreamPlaybackStart(
            SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
            SystemMonitoring.StartStreamPlaybackEventContext.EPG,
            startStreamContextList = listOf(
                keyEvent.name,
                "channel: ${it.data.channelId}"
            )
        )
        // Opens the live player for the item's channel.
        navigation.getHistory()
            .startIntent(LiveTVPlayerPageIntent(it.data.channelId))
    } else {
        // Always runs the Default action, whatever key was pressed, and opens details by content
        // ID with no kind.
        FlexActionMapper.executeAction(
            ActionType.Default,
            TvDetailsActionHandler(
                rootComponent = rootComponent,
                context = context,
                previewImageUrl = model.previewImageUrl.value,
                parameters = NavigateTVDetailsParameters(
                    contentId = it.data.contentId,
                    kind = null,
                ),
                history = navigation.getHistory(),
                navigationType = BaseIntentType.Forward,
                animationSignal = signal,
                monitoringParams = monitoringParams,
            )
        )
    }
}
