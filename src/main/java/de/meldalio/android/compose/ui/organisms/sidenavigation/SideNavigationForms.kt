package de.meldalio.android.compose.ui.organisms.sidenavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import sidenavigation.SideNavigationElement

/**
 * The side navigation in the MyGarbeLor and licences menus' form: the menu's [tag] and [name], its
 * [elements], the selected [selectedId], the offline and guest mode states, and [onSelectionChange]
 * for the entry that takes the focus; hands on to [sidenavigation.SideNavigation].
 */
@Composable
fun SideNavigation(
    tag: String,
    name: String,
    elements: List<SideNavigationElement>,
    selectedId: String?,
    navigationLevel: NavigationLevel,
    offlineState: State<Boolean>,
    guestModeState: State<Boolean>,
    onSelectionChange: ((SideNavigationElement) -> Unit)? = null,
) = sidenavigation.SideNavigation(
    containerId = tag,
    title = name,
    items = elements,
    selectedItemId = selectedId,
    navigationLevel = navigationLevel,
    isOffline = offlineState,
    isGuestMode = guestModeState,
    onSelectionChanged = onSelectionChange,
)
