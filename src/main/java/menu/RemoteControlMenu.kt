/*
 * Builds the second-level side navigation for remote-control settings, choosing its entries from
 * the device model flags on AndroidDeviceIDs. A when expression tests the flags in order G7, G8C,
 * G8V, then unknown, and the first true flag decides the list. Any other model gets an empty list.
 * The list is remembered without keys, so the flags and strings are read only once while this
 * composable stays in the composition. Selecting an entry writes its id into the caller-owned
 * subLevelId, which is read back as selectedId.
 */
package menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelG7
import app.hardware.isModelG8C
import app.hardware.isModelG8V
import app.hardware.isModelUnknown
import app.navigation.ResourceIds
import app.text.getResourceString
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement

interface RemoteControlMenu {
    companion object RemoteControlMenuContent {

        @Composable
        fun content(
            offlineState: State<Boolean>,
            loggedOutState: State<Boolean>,
            subLevelId: MutableState<String>,
        ) {
            val context = LocalContext.current

            // This has no keys, so if a model flag changed later, the list would not be rebuilt.
            val elements = remember {
                // Order matters: if more than one flag were true, only the earliest branch would
                // apply.
                when {
                    // G7 gets three entries: device control, backlight and favorites.
                    AndroidDeviceIDs.isModelG7 -> listOf(
                        // remote control device control
                        SideNavigationElement(GarbeLorSettingDestinations.RemoteControlDeviceControl.subLevelId, context.getResourceString(ResourceIds.remote_control_device_control), true, false, onSelectionContent = SingletonsD.`lambda-1`),
                        // remote control backlight
                        SideNavigationElement(GarbeLorSettingDestinations.RemoteControlBacklight.subLevelId, context.getResourceString(ResourceIds.remote_control_backlight), true, false, onSelectionContent = SingletonsD.`lambda-2`),
                        // favorites
                        SideNavigationElement(GarbeLorSettingDestinations.RemoteControlFavorites.subLevelId, context.getResourceString(ResourceIds.remote_control_favorite_blue_button), true, false, onSelectionContent = SingletonsD.`lambda-3`),
                    )

                    // G8C gets the same list as G7 without device control, which leaves two
                    // entries.
                    AndroidDeviceIDs.isModelG8C -> listOf(
                        // remote control backlight
                        SideNavigationElement(GarbeLorSettingDestinations.RemoteControlBacklight.subLevelId, context.getResourceString(ResourceIds.remote_control_backlight), true, false, onSelectionContent = SingletonsD.`lambda-2`),
                        // favorites
                        SideNavigationElement(GarbeLorSettingDestinations.RemoteControlFavorites.subLevelId, context.getResourceString(ResourceIds.remote_control_favorite_blue_button), true, false, onSelectionContent = SingletonsD.`lambda-3`),
                    )

                    // G8V gets only the favorites entry.
                    AndroidDeviceIDs.isModelG8V -> listOf(
                        // favorites
                        SideNavigationElement(GarbeLorSettingDestinations.RemoteControlFavorites.subLevelId, context.getResourceString(ResourceIds.remote_control_favorite_blue_button), true, false, onSelectionContent = SingletonsD.`lambda-3`),
                    )

                    // An unknown model gets a single color-keys entry, the only branch that uses
                    // the fourth content lambda.
                    AndroidDeviceIDs.isModelUnknown -> listOf(
                        SideNavigationElement(GarbeLorSettingDestinations.RemoteControlColorKeys.subLevelId, context.getResourceString(ResourceIds.remote_control_keys), true, false, onSelectionContent = SingletonsD.`lambda-4`)
                    )

                    else -> emptyList()
                }
            }

            // If the else branch is taken, elements is empty and SideNavigation receives no
            // entries to show or select.
            SideNavigation(
                tag = TAG,
                title = stringResource(ResourceIds.remote_control),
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
