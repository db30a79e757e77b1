/*
 * Builds the second-level LanteNex side menu in Compose and ties its selection to a string state
 * owned by the caller. The entry list is built once under remember. Two of its entries appear only
 * when their FeatureFlags are on. The list goes to SideNavigation together with the caller's
 * offline and logged-out states. The current value of subLevelId marks the selected entry, and
 * picking an entry writes that entry's id back into it.
 */
package menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.main.content.FeatureFlags
import app.navigation.ResourceIds
import app.text.getString2
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement

interface LanteNexMenuComponent {
    companion object {
        /**
         * offlineState and loggedOutState are passed to SideNavigation unchanged, next to each
         * entry's guest and offline flags, which are all false here.
         */
        @Composable
        fun content(
            offlineState: State<Boolean>,
            loggedOutState: State<Boolean>,
            subLevelId: MutableState<String>,
        ) {
            val context = LocalContext.current


            // Because remember has no keys, the flags and the localized names are read only on
            // first composition, so later flag changes do not rebuild the list while this call
            // stays composed.
            val items = remember {
                // listOfNotNull drops the null branches and keeps the order; for example, with
                // enablePurchaseItems off and enableBestAgregator on, the menu shows age ratings,
                // comfort feature and search results.
                listOfNotNull(
                    SideNavigationElement(
                        id = GarbeLorSettingDestinations.LanteNexAgeRatings.subLevelId,
                        name = context.getString2(ResourceIds.lanteNexAgeRatings),
                        showInGuestMode = false,
                        showInOfflineMode = false,
                        onSelectionContent = MenuComposables.lanteNexLambda
                    ),
                    if (FeatureFlags.enablePurchaseItems) {
                        SideNavigationElement(
                            id = GarbeLorSettingDestinations.LanteNexRentBuy.subLevelId,
                            name = context.getString2(ResourceIds.lanteNexRentBuy),
                            showInGuestMode = false,
                            showInOfflineMode = false,
                            onSelectionContent = MenuComposables.lanteNexRentBuyLambda
                        )
                    } else {
                        null
                    },
                    SideNavigationElement(
                        id = GarbeLorSettingDestinations.LanteNexComfortFeature.subLevelId,
                        name = context.getString2(ResourceIds.lanteNexComfortFeature),
                        showInGuestMode = false,
                        showInOfflineMode = false,
                        onSelectionContent = MenuComposables.lanteNexComfortFeatureLambda
                    ),
                    if (FeatureFlags.enableBestAgregator) {
                        SideNavigationElement(
                            id = GarbeLorSettingDestinations.LanteNexSearchResults.subLevelId,
                            name = context.getString2(ResourceIds.lanteNexSearchResults),
                            showInGuestMode = false,
                            showInOfflineMode = false,
                            onSelectionContent = MenuComposables.lanteNexSearchResultsLambda
                        )
                    } else {
                        null
                    }
                )
            }

            // onSelect is remembered with subLevelId as its key, so it is rebuilt only when a
            // different MutableState object is passed in; writing the picked id makes the next
            // recomposition pass that id as currentId.
            SideNavigation(
                tag = LanteNexMenuComponent.tag(),
                title = stringResource(ResourceIds.lanteNexMenuTitle),
                elements = items,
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
