package app.garbelor.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.clientconfig.DcmRepositories
import app.login3.ApplicationClientSam
import app.navigation.NavigationHolders
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import app.text.getString2
import compose.router.Route
import compose.router.RouteScope
import de.meldalio.android.compose.intents.BelviLiaDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SettingsIntent
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import de.meldalio.app.tv.pages.settings.subviews.LoginLogoutComponent
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.rxjava.offlineStateStream
import menu.GarbeLorMenu
import menu.LanteNexMenuComponent
import menu.LicensesMenu
import menu.RecordingsMenu
import menu.RemoteControlMenu
import menu.ScreenSoundMenu
import menu.TvBoxMenuComponent
import resources.R
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement
import tv.theme.AppTheme
import valraren.ValraRenScreen

/**
 * The settings page that SettingsIntent and GarbeLorSettingIntent open: the main menu (the top-level
 * entries of [GarbeLorSettingDestinations], then the licences menu), each entry showing its submenu (menu/) and the submenu
 * its pages. A GarbeLorSettingIntent's destination selects its entries when the page opens.
 */
interface SettingsPage {
    companion object SettingsPageContent {
        /** A main menu entry: its top-level id, its title and its submenu (offline and logged-out states, the selected sub entry). */
        private class Entry(
            val topLevelId: String,
            val title: Int,
            val showInGuestMode: Boolean,
            val submenu: @Composable (RouteScope<MainRouterIntent, GarbeLorSettingIntent>, State<Boolean>, State<Boolean>, MutableState<String>) -> Unit,
        )

        private val entries = listOf(
            Entry(GarbeLorSettingDestinations.UserLogInOut.topLevelId, R.string.lln_button_login, true) { ctx, _, _, _ ->
                LoginLogoutComponent.Content(ctx.history)
            },
            Entry(GarbeLorSettingDestinations.Recordings.topLevelId, R.string.recordings, false) { ctx, offline, loggedOut, sub ->
                RecordingsMenu.content(ctx, offline, loggedOut, sub)
            },
            Entry(GarbeLorSettingDestinations.Audio.topLevelId, R.string.screen_sound, false) { _, offline, loggedOut, sub ->
                ScreenSoundMenu.content(offline, loggedOut, sub)
            },
            Entry(GarbeLorSettingDestinations.LanteNex.topLevelId, R.string.lanteNexMenuTitle, false) { _, offline, loggedOut, sub ->
                LanteNexMenuComponent.content(offline, loggedOut, sub)
            },
            Entry(GarbeLorSettingDestinations.TVBox.topLevelId, R.string.tvBoxMenuTitle, true) { ctx, offline, loggedOut, sub ->
                TvBoxMenuComponent.content(ctx, offline, loggedOut, sub)
            },
            Entry(GarbeLorSettingDestinations.MyGarbeLor.topLevelId, R.string.mymagentatvsettingspage_title_text, false) { ctx, offline, loggedOut, sub ->
                GarbeLorMenu.Content(ctx, offline, loggedOut, sub)
            },
            Entry(GarbeLorSettingDestinations.RemoteControl.topLevelId, R.string.remote_control, true) { _, offline, loggedOut, sub ->
                RemoteControlMenu.content(offline, loggedOut, sub)
            },
            Entry(BelviLiaDestinations.LibrariesAndLicenses.topLevelId, R.string.landingpagesettingelement_licenses_text, true) { _, offline, loggedOut, sub ->
                LicensesMenu.Content(sub.value.ifEmpty { null }, offline, loggedOut)
            },
        )

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>) {
            ValraRenScreen.PageLifecycle(classId = SettingsIntent.classID, payloadType = IntentPayloadType.appcore_settingsmagentatv) {
                val context = LocalContext.current
                // null until known: the menu shows once both are
                val offlineState = remember { DcmRepositories.factory.networkStateProvider().offlineStateStream() }.subscribeAsState(null)
                val loggedOutState = remember { ApplicationClientSam.loggedInState().map { !it } }.subscribeAsState(null)
                val offline = remember { derivedStateOf { offlineState.value == true } }
                val loggedOut = remember { derivedStateOf { loggedOutState.value == true } }
                val destination = ctx.location.intent.destination
                val topLevelId = rememberSaveable { mutableStateOf(destination?.topLevelId ?: entries.first().topLevelId) }
                val subLevelId = rememberSaveable { mutableStateOf(destination?.subLevelId.orEmpty()) }
                val elements = remember {
                    entries.map { entry ->
                        SideNavigationElement(
                            id = entry.topLevelId,
                            name = context.getString2(entry.title),
                            showInGuestMode = entry.showInGuestMode,
                            showInOfflineMode = false,
                        ) { entry.submenu(ctx, offline, loggedOut, subLevelId) }
                    }
                }
                // one container for the page: the menus and pages inside take the focus from it
                LayerScope.Container(tag = SettingsIntent.TAG + "__" + ctx.location.id + "__Container") {
                Box(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.background), contentAlignment = Alignment.TopStart) {
                    SideNavigation(
                        containerId = SettingsIntent.TAG + "__" + ctx.location.id,
                        title = context.getString2(R.string.header_settings),
                        items = elements,
                        selectedItemId = topLevelId.value,
                        navigationLevel = NavigationLevel.TopLevel,
                        isOffline = offlineState,
                        isGuestMode = loggedOutState,
                        onSelectionChanged = {
                            // another main menu entry starts on its submenu's first entry
                            if (topLevelId.value != it.id) {
                                topLevelId.value = it.id
                                subLevelId.value = ""
                            }
                        },
                    )
                }
                }
            }
        }

        /** SettingsIntent: the settings page on its first entry. */
        val settingsRoute: @Composable () -> Unit = {
            Route(NavigationHolders.secondaryHolder, SettingsIntent::class) { ctx -> Content(ctx.map { GarbeLorSettingIntent() }) }
        }

        /** GarbeLorSettingIntent: the settings page on the intent's destination. */
        val garbeLorSettingRoute: @Composable () -> Unit = {
            Route(NavigationHolders.secondaryHolder, GarbeLorSettingIntent::class) { ctx -> Content(ctx) }
        }
    }
}
