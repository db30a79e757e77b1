/*
 * Handles a click on an EPG grid item, choosing the target from the login state. It suspends until
 * the login state observable emits its first value. For a user reported as not logged in, it
 * records a playback-start event and opens the live TV player on the item's channel. Otherwise it
 * runs the default flex action, which opens the listing's detail page.
 */
package epg

import app.rx.extensions.awaitFirst
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.LiveTvDetailPageHandler
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import tvhs.model.NavigateTVDetailsParameters
import android.content.Context
import io.reactivex.rxjava3.core.Observable
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import compose.router.RouteScope
import app.navigation.layer.FocusRegistry
import epg.grid.EpgGridItem

/**
 * The keyEvent is used only for the monitoring data. The signal is passed to the detail handler as
 * its disposeComposable.
 */
internal suspend fun itemClickHandler(
    keyEvent: KeyCodeConfig,
    it: EpgGridItem<EpgGridDataItem>,
    navigation: RouteScope<MainRouterIntent, EpgPageIntent>,
    rootComponent: FocusRegistry,
    context: Context,
    model: EpgPageModel,
    signal: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter,
) {
    // Only the first emitted value is used, so later login changes do not affect this click.
    val isLoggedIn = ApplicationClientSam.loggedInState().awaitFirst()
    if (!isLoggedIn) {
        // Adds the key name and the channel ID to the event, for example "channel: 42" for channel
        // 42.
        SystemMonitoringEvents.sendStreamPlaybackStart(
            SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
            SystemMonitoring.StartStreamPlaybackEventContext.EPG,
            additionalData = listOf(
                keyEvent.name,
                "channel: ${it.data.channelId}"
            )
        )
        // Pushes the player intent onto the route history. No detail page is shown on this path.
        navigation.history
            .startIntent(LiveTVPlayerPageIntent(it.data.channelId))
    } else {
        // Always runs the Default action, whatever key was pressed, and opens details by
        // the listing guid (the detail page is the live TV one).
        FlexActionMapper.runHandler(
            ActionType.Default,
            LiveTvDetailPageHandler(
                rootComponent = rootComponent,
                context = context,
                backgroundImageUrl = model.previewImageUrl.value,
                data = NavigateTVDetailsParameters(
                    fullGuid = it.data.listingGuid,
                    context = null,
                ),
                history = navigation.history,
                intentType = BaseIntentType.Forward,
                disposeComposable = signal,
                monitoringParams = monitoringParams,
            )
        )
    }
}
