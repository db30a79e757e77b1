package sidenavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel

/**
 * The settings submenus' call form (remote control, screen and sound, recordings): the menu's
 * [tag], its [elements], the selected [selectedId], the offline and logged-out states, and
 * [onItemSelected] for the entry that takes the focus; hands on to [SideNavigation].
 */
@Composable
fun SideNavigation(
    tag: String,
    title: String,
    elements: List<SideNavigationElement>,
    selectedId: String?,
    navigationLevel: NavigationLevel,
    isOfflineState: State<Boolean>,
    isLoggedOutState: State<Boolean>,
    onItemSelected: (SideNavigationElement) -> Unit,
) = SideNavigation(
    containerId = tag,
    title = title,
    items = elements,
    selectedItemId = selectedId,
    navigationLevel = navigationLevel,
    isOffline = isOfflineState,
    isGuestMode = isLoggedOutState,
    onSelectionChanged = onItemSelected,
)

/** The side navigation's width while collapsed (NavigationSingletons' spacer): the top level's reduced menu width. */
val collapsedWidth: Dp get() = NavigationLevel.TopLevel.reducedMenuWidth

/**
 * An entry in the MyGarbeLor and licences menus' form: its [subLevelId], [text], the modes it shows
 * in, and its page [onSelectionContent] (given the content box and the entry's id).
 */
fun SideNavigationElement(
    subLevelId: String,
    text: String,
    showInGuestMode: Boolean,
    showInOfflineMode: Boolean,
    onSelectionContent: @Composable (androidx.compose.foundation.layout.BoxScope, String) -> Unit,
) = SideNavigationElement(subLevelId, text, showInGuestMode, showInOfflineMode, onSelectionContent = { onSelectionContent(this, it) })
