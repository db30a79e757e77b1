/*
 * Renders the recordings side menu for a route scope. A fixed list of three entries (finished
 * recordings, planned recordings and recording settings) is built once per scope and handed to
 * SideNavigation together with live offline and login state. The finished and planned entries
 * produce a RecordingModels.RecordingListView when selected. The selected entry id starts from the
 * intent type and is updated by the navigation's selection callback, which keeps it across
 * configuration changes.
 */
package app.tv.composables

import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import app.clientconfig.DcmRepositories
import app.login3.ApplicationClientSam
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.recording.RecordingModels
import app.text.getString2
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import de.meldalio.android.testing.TestTags
import de.meldalio.rxjava.offlineStateStream
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement
import testing.applyTestTag
import tv.theme.AppTheme

interface RecordingListMenuComponent {

    companion object {

        /**
         * Reads LocalContext, so it must run inside a composition with a context; ctx supplies
         * both the intent type and the location id used below.
         */
        @androidx.compose.runtime.Composable
        fun content(ctx: RouteScope<MainRouterIntent, RecordingMenuIntent>) {

            val context = LocalContext.current

            // Keyed on ctx, so the entries and their getString2 names are built once per scope
            // rather than on every recomposition. None of the three entries is marked for guest or
            // offline mode.
            val menus = remember(ctx) {
                // The selection lambdas read ctx.location.intent.type when they run, not when the
                // list is built. With type RecordingListFinishedSeries the finished entry keeps
                // the series view; any other type, including RecordingListPlannedSeries, gives
                // RecordingListFinishedMenu. The planned entry mirrors this, and settings supplies
                // empty content.
                listOf(
                    SideNavigationElement(
                        id=RecordingMenuType.RecordingListFinishedMenu.id,
                        name = context.getString2(ResourceIds.recordingListFinished),
                        showInGuestMode = false,
                        showInOfflineMode = false,
                        icon = DrawableIds.recordingListFinished,
                        onSelectionContent = {
                            val state = ctx.location.intent.type
                            val nextState =
                                if(state==RecordingMenuType.RecordingListFinishedSeries)
                                    RecordingMenuType.RecordingListFinishedSeries
                                else RecordingMenuType.RecordingListFinishedMenu
                            RecordingModels.RecordingListView(ctx, nextState)
                                               }
                    ),
                    SideNavigationElement(
                        id=RecordingMenuType.RecordingListPlannedMenu.id,
                        name = context.getString2(ResourceIds.recordingListPlanned),
                        showInGuestMode = false,
                        showInOfflineMode = false,
                        icon = DrawableIds.recordingListPlanned,
                        onSelectionContent = {
                            val state = ctx.location.intent.type
                            val nextState =
                                if (state == RecordingMenuType.RecordingListPlannedSeries)
                                    RecordingMenuType.RecordingListPlannedSeries
                                else RecordingMenuType.RecordingListPlannedMenu
                            RecordingModels.RecordingListView(ctx, nextState)
                                                                       }
                    ),
                    SideNavigationElement(
                        id=RecordingMenuType.RecordingListSettingsMenu.id,
                        name = context.getString2(ResourceIds.recordingListSettings),
                        showInGuestMode = false,
                        showInOfflineMode = false,
                        icon = DrawableIds.recordingListSettings,
                        onSelectionContent = {}
                    )
                )
            }

            Box(
                modifier = Modifier.fillMaxSize()
                            .background(AppTheme.colors.background)
                            .semantics{applyTestTag(TestTags.RECORDINGLIST_NAVIGATION)}
                ,
                contentAlignment = Alignment.TopStart

            ) {

                // Remembered so recomposition does not create and subscribe to a new stream; the
                // value is null until the first emission.
                val offlineState = remember {
                    DcmRepositories.factory.networkStateProvider().offlineStateStream()
                }.subscribeAsState(null)

                // Also null until the stream emits, which is why isGuestMode below stays nullable.
                val logged = remember { ApplicationClientSam.loggedInState() }.subscribeAsState(null)

                // Selected menu id, kept across configuration changes
                val state = rememberSaveable { mutableStateOf(ctx.location.intent.type?.id) }

                // The container id joins the tag and the location id, giving
                // "RecordingListMenuComponent__" plus the id. isGuestMode negates the login flag:
                // logged out gives true, logged in gives false, and an unknown state stays null.
                SideNavigation(
                    containerId = tag() + "__" + ctx.location.id,
                    title = stringResource(ResourceIds.recordingListTitle),
                    items = menus,
                    selectedItemId = state.value,
                    navigationLevel = NavigationLevel.RecordingsLevel,
                    isOffline = offlineState,
                    isGuestMode = remember { derivedStateOf { logged.value?.not() } },
                    showInGuestMode = when (ctx.location.intent.type) {
                        // Only the two series subtypes give true; every other intent type, and a
                        // null type, gives false.
                        RecordingMenuType.RecordingListPlannedSeries, RecordingMenuType.RecordingListFinishedSeries -> true
                        else -> false
                    }
                , onSelectionChanged = { state.value = it.id })
            }
        }
    }
}
