/*
 * Builds the second-level side navigation for the recordings settings, with four fixed entries and
 * a fifth promo-channels entry that appears only when the remote configuration allows it. The
 * configuration stream is reduced to one boolean, collected as Compose state starting at false,
 * and that boolean is the only key of the remembered element list, so the list is rebuilt only
 * when the flag flips. Selecting an entry writes its id into the caller-owned subLevelId, and the
 * same value is read back as selectedId, so the highlight follows that shared state.
 */
package menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowD
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.text.getResourceString
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import de.meldalio.app.tv.pages.settings.subviews.recordings.ChannelManagementComponent
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement

interface RecordingsMenu {
    companion object RecordingsMenuContent {

        @Composable
        fun content(
            ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>,
            offlineState: State<Boolean>,
            loggedOutState: State<Boolean>,
            subLevelId: MutableState<String>,
        ) {
            // A new instance is created on every composition, but only the one from the first
            // composition reaches the stream, because the remember block below runs once.
            val monitoringParameterManager = SystemMonitoringParameter(name = "RecordingSettings")
            val context = LocalContext.current
            // Both conditions must hold: with promoChannelsMenuEnable true but promoChannels
            // empty, the result is false and the promo entry stays hidden.
            val promoMenuEnabledFlow = remember { DcmRepositories.factory.configRepository().mapServiceFlowD(monitoringParameterManager).map { it.promoChannelsMenuEnable && it.promoChannels.isNotEmpty() } }
            // Until the stream's first emission the value is false, so the promo entry is missing
            // at first and can appear later.
            val promoMenuEnabled by promoMenuEnabledFlow.subscribeAsState(false)

            // Since promoMenuEnabled is the only key, the strings, context and ctx captured here
            // stay as they were at the last rebuild until the flag changes.
            val elements = remember(
                promoMenuEnabled
            ) {
                // When the flag is off, the null promo entry is dropped, leaving four elements.
                // Channel management builds its page with the route scope; the others are SingletonsC's.
                listOfNotNull(
                    // cloud storage
                    SideNavigationElement(GarbeLorSettingDestinations.RecordingsCloudStorage.subLevelId, context.getResourceString(ResourceIds.free_cloud_storage), false, false, onSelectionContent = SingletonsC.`lambda-1`),
                    // settings
                    SideNavigationElement(GarbeLorSettingDestinations.RecordingsSettings.subLevelId, context.getResourceString(ResourceIds.recording_settings), false, false, onSelectionContent = SingletonsC.`lambda-2`),
                    // channel management
                    SideNavigationElement(GarbeLorSettingDestinations.RecordingsChannelMgmt.subLevelId, context.getResourceString(ResourceIds.channel_management), false, false) { ChannelManagementComponent.content(ctx) },
                    // TV quality
                    SideNavigationElement(GarbeLorSettingDestinations.RecordingsTVQuality.subLevelId, context.getResourceString(ResourceIds.tv_quality), false, false, onSelectionContent = SingletonsC.`lambda-3`),
                    // Promo channels
                    if (promoMenuEnabled) SideNavigationElement(GarbeLorSettingDestinations.RecordingsPromoChannels.subLevelId, context.getResourceString(ResourceIds.promo_channels), false, false, onSelectionContent = SingletonsC.`lambda-4`) else null
                )
            }

            // Reading subLevelId.value here makes this composable recompose when the selection
            // changes; the remembered callback keeps the same lambda instance as long as
            // subLevelId is the same object.
            SideNavigation(
                tag = TAG,
                title = stringResource(ResourceIds.recordings),
                elements = elements,
                selectedId = subLevelId.value,
                navigationLevel = NavigationLevel.SecondLevel,
                isOfflineState = offlineState,
                isLoggedOutState = loggedOutState,
                onItemSelected = remember(subLevelId) { { subLevelId.value = it.id } }
            )
        }
    }
}
