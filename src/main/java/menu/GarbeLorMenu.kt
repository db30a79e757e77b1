/*
 * Renders the second-level side navigation for the GarbeLor settings section. It builds the
 * entries once and passes them, with the caller's offline and guest-mode states, to
 * SideNavigation. Two entries are added only when their feature flags are on, and the other four
 * are always present. Every entry sets showInGuestMode and showInOfflineMode to false. The caller
 * owns subLevelId: it is read as the highlighted entry and written when the user selects another
 * one, so the selection passes through the caller's state and back into this composable.
 */
package menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.taltafen.UserPinManagement
import app.main.content.FeatureFlags
import app.navigation.ResourceIds
import app.text.getLocalizedString
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import de.meldalio.android.compose.ui.organisms.sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement
import de.meldalio.app.tv.pages.settings.subviews.mymagentatv.TVPackagesComponent

/**
 * The companion object is named GarbeLorMenuContent, and getGarbeLorMenuTag is declared as an
 * extension on that name.
 */
interface GarbeLorMenu {
    companion object GarbeLorMenuContent {
        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>,
            offlineState: State<Boolean>,
            loggedOutState: State<Boolean>,
            subLevelId: MutableState<String>
        ) {
            // The context is read here, in composition, because remember's calculation block
            // cannot read composition locals such as LocalContext.
            val context = LocalContext.current

            // Remember has no keys, so the flags, localized texts and ctx are captured on first
            // composition. Later flag or locale changes are not seen until this composable leaves
            // composition and is composed again.
            val elements = remember {
                // listOfNotNull removes the null branches. With both flags off the menu has four
                // entries, and with both on it has six. The order is always streaming services, TV
                // packages, first-time usage, continue watching, next episode, then user PIN
                // management.
                listOfNotNull(
                    // Optional entries are only built when their feature flag is enabled
                    if (FeatureFlags.enableBestAgregator) {
                        SideNavigationElement(
                            subLevelId = GarbeLorSettingDestinations.MyGarbeLorStreamingServices.subLevelId,
                            text = getLocalizedString(
                                context,
                                ResourceIds.landingpagesettingelement_mymagentatv_streamingServices_text
                            ),
                            showInGuestMode = false,
                            showInOfflineMode = false,
                            onSelectionContent = { _, _ -> MyMagentaServicePage.content() },
                        )
                    } else {
                        // This null is dropped by listOfNotNull, so no gap or placeholder entry
                        // appears in the menu.
                        null
                    },
                    if (FeatureFlags.enablePurchaseSubscriptions) {
                        // This entry's page receives the ctx captured at first composition,
                        // because the enclosing list is remembered.
                        SideNavigationElement(
                            subLevelId = GarbeLorSettingDestinations.MyGarbeLorTvPackages.subLevelId,
                            text = getLocalizedString(
                                context,
                                ResourceIds.landingpagesettingelement_mymagentatv_tvpackages_text
                            ),
                            showInGuestMode = false,
                            showInOfflineMode = false,
                            onSelectionContent = { _, _ -> TVPackagesComponent.Content(ctx) },
                        )
                    } else {
                        null
                    },
                    SideNavigationElement(
                        subLevelId = GarbeLorSettingDestinations.MyGarbeLorFirstTimeUsage.subLevelId,
                        text = getLocalizedString(
                            context,
                            ResourceIds.landingpagesettingelement_mymagentatv_firsttimeusage_text
                        ),
                        showInGuestMode = false,
                        showInOfflineMode = false,
                        onSelectionContent = { _, _ -> FirstTimeUsageComponent.content() },
                    ),
                    SideNavigationElement(
                        subLevelId = GarbeLorSettingDestinations.MyGarbeLorContinueWatching.subLevelId,
                        text = getLocalizedString(
                            context,
                            ResourceIds.landingpagesettingelement_mymagentatv_continuewatching_text
                        ),
                        showInGuestMode = false,
                        showInOfflineMode = false,
                        onSelectionContent = { _, _ -> ContinueWatchingPage.content() },
                    ),
                    SideNavigationElement(
                        subLevelId = GarbeLorSettingDestinations.MyGarbeLorNextEpisode.subLevelId,
                        text = getLocalizedString(
                            context,
                            ResourceIds.landingpagesettingelement_mymagentatv_nextepisode_text
                        ),
                        showInGuestMode = false,
                        showInOfflineMode = false,
                        onSelectionContent = { _, _ -> NextEpisodePage.content() },
                    ),
                    SideNavigationElement(
                        subLevelId = GarbeLorSettingDestinations.MyGarbeLorUserPINMgmt.subLevelId,
                        text = getLocalizedString(
                            context,
                            ResourceIds.landingpagesettingelement_mymagentatv_userpinmgmt_text
                        ),
                        showInGuestMode = false,
                        showInOfflineMode = false,
                        onSelectionContent = { _, _ -> UserPinManagement.Content(ctx) },
                    )
                )
            }

            // The tag is a fixed string from the extension in GarbeLorMenuKt, so each composition
            // passes the same value.
            val tag = getGarbeLorMenuTag()
            // The title is resolved with stringResource on every composition, unlike the entry
            // texts, which are fixed inside remember.
            val title = stringResource(ResourceIds.mymagentatvsettingspage_title_text)
            // Reading subLevelId.value here means a write from onSelectionChange triggers
            // recomposition, and the new id is passed as selectedId.
            SideNavigation(
                tag = tag,
                name = title,
                elements = elements,
                selectedId = subLevelId.value,
                navigationLevel = NavigationLevel.SecondLevel,
                offlineState = offlineState,
                guestModeState = loggedOutState,
                onSelectionChange = { subLevelId.value = it.id },
            )
        }
    }
}
