/*
 * Builds the second-level side navigation for the hidden system menu and hands it to
 * SideNavigation. Render reads the Android context once and uses it to resolve the entry names and
 * to decide whether the Amazon test entry is included. The finished list is kept in remember, so
 * it is built on the first composition only. Each entry pairs a HiddenMenuDestinations sub-level
 * id with a PlayerSettingsComposables content item. The title is resolved with stringResource on
 * every recomposition.
 */
package app.hidden.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.navigation.ResourceIds
import app.text.getString2
import de.meldalio.android.compose.intents.HiddenMenuDestinations
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import deeplink.isAmazonDevice as isAmazonEnabled
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement

interface HiddenSystemComponent {

    companion object {
        /**
         * Inside the companion this member takes precedence over the internal TAG extension
         * property of the same name, because a member wins over an extension; both hold the same
         * text.
         */
        private const val TAG = "HiddenSystemComponent"

        @Composable
        fun Render() {
            val context = LocalContext.current

            // remember has no keys, so the list, its names and the Amazon check stay fixed while
            // Render stays in composition; a later change in what isAmazonEnabled returns is only
            // seen after Render leaves and re-enters composition.
            val elements = remember {
                // listOfNotNull drops the null from the branch below, so the list has seven
                // entries when isAmazonEnabled is true and six otherwise, and the other entries
                // keep their order.
                listOfNotNull(
                    SideNavigationElement(
                        id = HiddenMenuDestinations.SystemEnvironment.subLevelId,
                        name = context.getString2(ResourceIds.hidden_system_environment),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = PlayerSettingsComposables.item1
                    ),
                    SideNavigationElement(
                        id = HiddenMenuDestinations.SystemDemoPortal.subLevelId,
                        name = context.getString2(ResourceIds.hidden_system_demo_portal),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = PlayerSettingsComposables.item2
                    ),
                    SideNavigationElement(
                        id = HiddenMenuDestinations.SystemLogging.subLevelId,
                        name = context.getString2(ResourceIds.hidden_system_logging),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = PlayerSettingsComposables.item3
                    ),
                    SideNavigationElement(
                        id = HiddenMenuDestinations.SystemTestFunctions.subLevelId,
                        name = context.getString2(ResourceIds.hidden_system_test_functions),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = PlayerSettingsComposables.item4
                    ),
                    if (isAmazonEnabled(context)) {
                        // When present, this entry sits between the test-functions entry and the
                        // diagnostic entry.
                        SideNavigationElement(
                            id = HiddenMenuDestinations.SystemTestAmazon.subLevelId,
                            name = context.getString2(ResourceIds.hidden_system_test_amazon),
                            showInGuestMode = true,
                            showInOfflineMode = true,
                            onSelectionContent = PlayerSettingsComposables.item5
                        )
                    } else {
                        null
                    },
                    SideNavigationElement(
                        id = HiddenMenuDestinations.SystemDiagnostic.subLevelId,
                        name = context.getString2(ResourceIds.hidden_system_diagnostic),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = PlayerSettingsComposables.item6
                    ),
                    SideNavigationElement(
                        id = HiddenMenuDestinations.SystemLastUrls.subLevelId,
                        name = context.getString2(ResourceIds.hidden_system_last_urls),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = PlayerSettingsComposables.item7
                    ),
                )
            }

            // The offline and guest-mode flags passed here are constant false states, and every
            // entry is also marked to show in both modes.
            SideNavigation(
                TAG,
                title = stringResource(id = ResourceIds.hidden_system_title),
                items = elements,
                navigationLevel = NavigationLevel.SecondLevel,
                isOffline = rememberUpdatedState(false),
                isGuestMode = rememberUpdatedState(false),
            )
        }
    }

}
