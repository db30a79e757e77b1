/*
 * Builds the second-level side navigation for the hidden TV menu, with a timeshift entry and a
 * player entry, and renders it through SideNavigation. The entry names are read from the context
 * inside a keyless remember, so the two-entry list is built once while Render stays composed. The
 * title is read with stringResource on each recomposition.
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

interface HiddenTvComponent {

    companion object {
        /**
         * Within the companion this constant shadows the internal TAG extension, and both hold the
         * same text.
         */
        private const val TAG = "HiddenTvComponent"

        @Composable
        fun Render() {
            val context = LocalContext.current

            val elements = remember {
                listOf(
                    SideNavigationElement(
                        id = HiddenMenuDestinations.TvTimeshift.subLevelId,
                        name = context.getString2(ResourceIds.hidden_tv_timeshift),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = PlayerExtraComposables.item1
                    ),
                    SideNavigationElement(
                        id = HiddenMenuDestinations.TvPlayer.subLevelId,
                        name = context.getString2(ResourceIds.hidden_tv_player),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = PlayerExtraComposables.item2
                    ),
                )
            }

            SideNavigation(
                TAG,
                title = stringResource(id = ResourceIds.hidden_tv_title),
                items = elements,
                navigationLevel = NavigationLevel.SecondLevel,
                isOffline = rememberUpdatedState(false),
                isGuestMode = rememberUpdatedState(false),
            )
        }
    }

}
