/*
 * Builds the player section of the hidden menu as a second-level side navigation. renderContent
 * assembles five entries, each pairing a HiddenMenuDestinations sub-level id and a localized title
 * with a content lambda from PlayerMenuComposables, and hands them to SideNavigation under the TAG
 * container id. The entry list is built once per composition and reused, and the offline and guest
 * states passed with it are fixed at false.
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
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement

interface HiddenPlayerComponent {
    companion object Content {
        @Composable
        fun renderContent() {
            // Captured for getString2 inside the remember block, so the titles it resolves are
            // kept with the list rather than read again on recomposition.
            val context = LocalContext.current

            // remember has no keys, so the five elements and their titles are created on first
            // composition, and the same list instance goes to SideNavigation on every
            // recomposition after that.
            val elements =
                remember {
                    listOf(
                        SideNavigationElement(
                            id = HiddenMenuDestinations.PlayerLoadControl.subLevelId,
                            name = context.getString2(ResourceIds.playerLoadControlTitle),
                            showInOfflineMode = true,
                            showInGuestMode = true,
                            onSelectionContent = PlayerMenuComposables.playerItem,
                        ),
                        SideNavigationElement(
                            id = HiddenMenuDestinations.PlayerLiveConfiguration.subLevelId,
                            name = context.getString2(ResourceIds.playerLiveConfigurationTitle),
                            showInOfflineMode = true,
                            showInGuestMode = true,
                            onSelectionContent = PlayerMenuComposables.liveItem,
                        ),
                        SideNavigationElement(
                            id = HiddenMenuDestinations.PlayerTrackSelection.subLevelId,
                            name = context.getString2(ResourceIds.playerTrackSelectionTitle),
                            showInOfflineMode = true,
                            showInGuestMode = true,
                            onSelectionContent = PlayerMenuComposables.trackItem,
                        ),
                        SideNavigationElement(
                            id = HiddenMenuDestinations.PlayerLivePlaybackSpeedControl.subLevelId,
                            name = context.getString2(ResourceIds.playerLivePlaybackSpeedControlTitle),
                            showInOfflineMode = true,
                            showInGuestMode = true,
                            onSelectionContent = PlayerMenuComposables.speedItem,
                        ),
                        SideNavigationElement(
                            id = HiddenMenuDestinations.PlayerErrorHandlingPolicy.subLevelId,
                            name = context.getString2(ResourceIds.playerErrorHandlingPolicyTitle),
                            showInOfflineMode = true,
                            showInGuestMode = true,
                            onSelectionContent = PlayerMenuComposables.errorItem,
                        ),
                    )
                }

            // The title uses stringResource, so unlike the entry names it is resolved during each
            // composition. isOffline and isGuestMode are State objects that always hold false
            // because their constant argument never changes, and all five entries set
            // showInOfflineMode and showInGuestMode to true.
            SideNavigation(
                containerId = TAG,
                title = stringResource(ResourceIds.playerMenuTitle),
                items = elements,
                navigationLevel = NavigationLevel.SecondLevel,
                isOffline = rememberUpdatedState(false),
                isGuestMode = rememberUpdatedState(false),
            )
        }
    }
}
