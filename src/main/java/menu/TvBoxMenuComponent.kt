/*
 * Builds the second-level TVBox side menu in Compose and may add a beta-test entry, depending on a
 * loaded client configuration. A base list is remembered once: system info, then the entries from
 * TVBoxSoftwareUpdateComponent, then notice messages. A remembered RxJava source from
 * ClientConfigLoader maps each config it emits to either that list or the list plus the beta
 * entry. SideNavigation shows the latest mapped list, or the base list before the first emission,
 * and a selection writes the chosen id into the caller's subLevelId.
 */
package menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.taltafen.TaltaFenScreens
import app.clientconfig.ClientConfigLoader
import app.clientconfig.DcmRepositories
import app.main.content.FeatureFlags
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.text.getString2
import app.tvbox.systeminfo.SystemInfoPage
import app.tvbox.systeminfo.TVBoxSoftwareUpdateComponent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement

interface TvBoxMenuComponent {
    companion object {
        @Composable
        fun content(
            ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>,
            offlineState: State<Boolean>,
            loggedOutState: State<Boolean>,
            subLevelId: MutableState<String>,
        ) {

            val context = LocalContext.current

            // This parameter is created once, tagged with the Settings and TVBox context, and used
            // only for ClientConfigLoader.load.
            val systemMonitoringParameter = remember { SystemMonitoringParameter().withContext("Settings", "TVBox") }

            // The entry lambdas capture ctx and context from the first composition because
            // remember has no keys, so a different ctx passed later is not picked up.
            val items = remember {
                // System info is marked visible in guest and offline mode, unlike notice messages;
                // the trailing plus with a single element puts notice messages after whatever
                // software update entries come back, making it last in the base list.
                listOf(
                    SideNavigationElement(
                        id = GarbeLorSettingDestinations.TVBoxSystemInfo.subLevelId,
                        name = context.getString2(ResourceIds.tvBoxSystemInfo),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = { SystemInfoPage.instance.content(ctx) }
                    ),
                ) + TVBoxSoftwareUpdateComponent.instance.softwareUpdateItems(context) +
                        SideNavigationElement(
                            id = GarbeLorSettingDestinations.TVBoxNoticeMessages.subLevelId,
                            name = context.getString2(ResourceIds.tvBoxNoticeMessages),
                            showInGuestMode = false,
                            showInOfflineMode = false,
                            onSelectionContent = SingletonsF.`lambda-1`
                        )
            }

            // The beta test entry is only appended when the loaded config enables it on a launcher build
            val itemsFlow = remember {
                // The remembered source is reused across recompositions, and subscribeAsState
                // shows items until the first mapped value arrives.
                ClientConfigLoader.load(
                    repository = DcmRepositories.factory.createRepository(),
                    parameter = systemMonitoringParameter
                ).map { clientConfig ->
                    if (clientConfig.enabled) {
                        if (FeatureFlags.isLauncher) {
                            // The beta entry goes last, after notice messages, and is the only
                            // entry here with noBorderModifier set.
                            items + SideNavigationElement(
                                id = GarbeLorSettingDestinations.TVBoxBetaTest.subLevelId,
                                name = context.getString2(ResourceIds.tvBoxBetaTest),
                                showInGuestMode = false,
                                showInOfflineMode = false,
                                noBorderModifier = true,
                                onSelectionContent = {
                                    TaltaFenScreens.ShowTaltaFen(
                                        this,
                                        ctx
                                    )
                                }
                            )
                        } else {
                            // An enabled config on a non-launcher build, for example enabled true
                            // and isLauncher false, gives the base list unchanged.
                            items
                        }
                    } else {
                        items
                    }
                }
            }.subscribeAsState(initial = items).value

            // itemsFlow holds a plain list, the latest emitted value, not a stream.
            SideNavigation(
                tag = TvBoxMenuComponent.tag(),
                title = stringResource(ResourceIds.tvBoxMenuTitle),
                elements = itemsFlow,
                currentId = subLevelId.value,
                navigationLevel = NavigationLevel.SecondLevel,
                offlineState = offlineState,
                loggedOutState = loggedOutState,
                onSelect = remember(subLevelId) {
                    { selected ->
                        subLevelId.value = selected.id
                    }
                },
            )
        }
    }
}
