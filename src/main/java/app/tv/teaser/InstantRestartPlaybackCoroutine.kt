/*
 * Starts instant-restart live TV playback from a broadcast details click. It logs and runs the
 * guest-mode navigation check. It then requires both the channelId and the id of the details to be
 * non-null. Only then does it send a start-stream-playback monitoring event and route to the live
 * TV player page. If any condition fails, the function returns silently, with no event and no
 * navigation.
 */
package app.tv.teaser

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import app.channel2.checkGuestModeNavigation
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStartStreamPlaybackEvent
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import de.meldalio.util.log.Logger

internal suspend fun instantRestartPlaybackCoroutine(
    recommendationCoroutine: CoroutineScope,
    focusRegistry: FocusRegistry,
    context: Context,
    parameter: SystemMonitoringParameter,
    details: BroadcastDetailsContentInformation,
    router: RouterComponent<MainRouterIntent>
) {
    Logger.debug(DetailMapper.TAG) { "onClick: $recommendationCoroutine" }
    val canExcite = focusRegistry.checkGuestModeNavigation(
        context = context,
        showRecommendation = true,
        monitoringParameter = parameter
    )
    if (canExcite) {
        // channelId becomes the instant-restart service id and id becomes the content id. Each is
        // read once into a local, so the null checks narrow it to a non-null type.
        val serviceId = details.channelId
        if (serviceId != null) {
            val shortGuid = details.id
            if (shortGuid != null) {
                // The event goes out before the intent starts. It is tagged as a key press in the
                // live TV detail-page context, and its parameters are the two ids as labelled
                // strings: a channelId of 42 gives "serviceId: 42".
                SystemMonitoringEvents.sendStartStreamPlaybackEvent(
                    subType = SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                    context = SystemMonitoring.StartStreamPlaybackEventContext.LIVE_TV_DP_IR,
                    parameters = listOf(
                        "serviceId: $serviceId",
                        "shortGuid: $shortGuid"
                    )
                )
                // The player intent carries the same two ids that were just logged. ContentIdType
                // marks the service id as the instant-restart kind, and the intent is started as
                // ForwardSingleTop.
                router.startIntent(
                    intent = LiveTVPlayerPageIntent(
                        instantRestartServiceId = serviceId,
                        contentIdType = ContentIdType.INSTANT_RESTART_SERVICE_ID,
                        tvContentId = shortGuid
                    ),
                    intentType = BaseIntentType.ForwardSingleTop
                )
            }
        }
    }
}
