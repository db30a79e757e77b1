package sidenavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

/**
 * An entry in the other-apps page's form: its [subLevelId], its page [content] and its [title]; it
 * shows in guest and offline mode, as the licences menu's other entries. [setFocusAlone] and
 * [isSelectable] are not read.
 */
fun SideNavigationElement(
    subLevelId: String,
    content: @Composable androidx.compose.foundation.layout.BoxScope.(String) -> Unit,
    title: String,
    setFocusAlone: Boolean,
    isSelectable: Boolean,
) = SideNavigationElement(subLevelId, title, showInGuestMode = true, showInOfflineMode = true, onSelectionContent = content)

/**
 * The help page's side navigation: its [tag], [title], [elements], the selected [topLevelId], the
 * offline state [connectionState] (null until known), [onFocusChanged] for the entry that takes the
 * focus and [getIdForTitle] for a [topLevelId] that no entry has. Every help entry shows in guest
 * mode, so the guest state is false; [itemSelected] and [preselect] are not read.
 */
@Composable
fun SideNavigation(
    tag: String,
    title: String,
    elements: List<SideNavigationElement>,
    topLevelId: String?,
    navigationLevel: NavigationLevel,
    connectionState: State<Boolean?>,
    itemSelected: MutableState<Boolean>,
    preselect: Boolean,
    onFocusChanged: (SideNavigationElement) -> Unit,
    getIdForTitle: (String) -> String,
) = SideNavigation(
    containerId = tag,
    title = title,
    items = elements,
    selectedItemId = topLevelId,
    navigationLevel = navigationLevel,
    isOffline = connectionState,
    isGuestMode = remember { mutableStateOf(false) },
    onSelectionChanged = onFocusChanged,
    getIdForTitle = getIdForTitle,
)
