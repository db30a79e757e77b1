/*
 * Lays out a side navigation with a menu column on the left and, to its right, the content of the
 * focused entry, and animates both panels between three layout states. SideNavigation filters the
 * items by offline and guest state and tracks whether the menu or the content holds focus. Each
 * time focus enters or leaves either area, it maps those two flags through transitionFor to a new
 * target SideNavigationTransition. One MutableTransitionState is shared by
 * SideNavigationMenuPanel, which animates the menu width, and SideNavigationContentPanel, which
 * animates the content offset and alpha, so both panels move in step. The menu's focused index
 * picks which item's content is composed.
 */
package sidenavigation

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.MoveFocusDirection
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import de.meldalio.android.compose.ui.organisms.sidenavigation.SideNavigationTransition
import de.meldalio.android.testing.TestTags
import dimens.SideNavigationDimens
import easing.standardEasing
import app.navigation.layer.FocusComponent
import app.navigation.layer.KeyFilter
import app.navigation.layer.Layer
import app.navigation.layer.OnKey
import app.navigation.layer.requestFocus
import app.list.FocusedIndexState.rememberFocusedIndex as rememberFocusListState
import testing.applyTestTag
import tv.theme.AppTheme

/**
 * Shows the content beside the menu, sliding horizontally by the current menu width and fading to
 * the alpha the navigation level defines for each state. The animation uses the same 300 ms tween
 * as the menu panel.
 */
@Composable
private fun SideNavigationContentPanel(
    modifier: Modifier,
    transitionState: MutableTransitionState<SideNavigationTransition>,
    navigationLevel: NavigationLevel,
    content: @Composable () -> Unit
) {
    // Reads the shared transition state, so when SideNavigation sets a new target, this panel and
    // the menu panel animate toward it together.
    val transition = updateTransition(transitionState, label = "")
    val contentAlpha by transition.animateFloat(
        transitionSpec = { tween(durationMillis = 300, easing = standardEasing) },
        label = ""
    ) { state ->
        when (state) {
            SideNavigationTransition.MenuHasFocus -> navigationLevel.focusedContentAlpha
            SideNavigationTransition.MenuHasNoFocusExpanded -> navigationLevel.expandedContentAlpha
            // When the menu is reduced and unfocused, the content is fully opaque whatever the
            // level defines.
            SideNavigationTransition.MenuHasNoFocusReduced -> 1f
        }
    }
    // The offset matches the menu panel's width animation state for state, so the content's left
    // edge tracks the menu's right edge while both animate.
    val contentOffset by transition.animateDp(
        transitionSpec = { tween(durationMillis = 300, easing = standardEasing) },
        label = ""
    ) { state ->
        when (state) {
            SideNavigationTransition.MenuHasFocus -> navigationLevel.expandedMenuWidth
            SideNavigationTransition.MenuHasNoFocusExpanded -> navigationLevel.expandedMenuWidth
            SideNavigationTransition.MenuHasNoFocusReduced -> navigationLevel.reducedMenuWidth
        }
    }

    // The offset comes first, so the whole panel, including anything the caller's modifier adds,
    // is shifted. The offset lambda reads the animated value in the layout phase, so each frame
    // moves the panel without recomposing it.
    Box(
        modifier = Modifier
            .offset { IntOffset(contentOffset.roundToPx(), 0) }
            .graphicsLayer {
                alpha = contentAlpha
                // Clipping keeps content that overflows the shifted bounds from drawing over the
                // menu.
                clip = true
            }
            .then(modifier)
    ) {
        // The content is only composed while the panel is not fully transparent.
        val isVisible by remember { derivedStateOf { contentAlpha != 0f } }
        // The derived state changes only when alpha crosses zero, so this branch recomposes on
        // becoming visible or invisible rather than on every animation frame. At alpha 0 the
        // content leaves composition and its state is lost.
        if (isVisible) {
            content()
        }
    }
}

/**
 * Draws the menu background at full screen height and animates its width between the expanded and
 * reduced widths of the navigation level.
 */
@Composable
private fun SideNavigationMenuPanel(
    modifier: Modifier,
    transitionState: MutableTransitionState<SideNavigationTransition>,
    navigationLevel: NavigationLevel,
    content: @Composable () -> Unit
) {
    val transition = updateTransition(transitionState, label = "")
    val menuWidth by transition.animateDp(
        transitionSpec = { tween(durationMillis = 300, easing = standardEasing) },
        label = ""
    ) { state ->
        when (state) {
            SideNavigationTransition.MenuHasFocus -> navigationLevel.expandedMenuWidth
            SideNavigationTransition.MenuHasNoFocusExpanded -> navigationLevel.expandedMenuWidth
            SideNavigationTransition.MenuHasNoFocusReduced -> navigationLevel.reducedMenuWidth
        }
    }

    // When subtractReducedWidth is set, the drawn width is the animated width minus the reduced
    // width. For example, with 300 dp expanded and 80 dp reduced, it animates from 220 dp to 0 dp.
    Box(
        modifier = modifier
            .height(AppTheme.dimens.screenHeight)
            .width(
                if (navigationLevel.subtractReducedWidth) menuWidth - navigationLevel.reducedMenuWidth
                else menuWidth
            )
            .background(navigationLevel.colors().menuBackground)
            .padding(top = navigationLevel.menuTopPadding)
    ) {
        content()
    }
}

/**
 * Entry point that composes the menu and the focused item's content inside focus containers and
 * drives the shared layout animation from focus events.
 */
@Composable
fun SideNavigation(
    containerId: String,
    title: String? = null,
    items: List<SideNavigationElement>,
    selectedItemId: String? = null,
    navigationLevel: NavigationLevel,
    isOffline: State<Boolean?>,
    isGuestMode: State<Boolean?>,
    showInGuestMode: Boolean = false,
    showInOfflineMode: Boolean = false,
    onSelectionChanged: ((SideNavigationElement) -> Unit)? = null,
    getIdForTitle: ((String) -> String)? = null
) {
    // Nothing is shown until the offline and guest mode states are known.
    if (isOffline.value == true || isOffline.value == false && isGuestMode.value != null) {
        // The menu starts focused only on the top and recordings levels, and only when
        // showInGuestMode is false. Second-level menus start unfocused.
        val menuHasFocus = rememberSaveable {
            mutableStateOf(
                navigationLevel == NavigationLevel.TopLevel && !showInGuestMode
                        || navigationLevel == NavigationLevel.RecordingsLevel && !showInGuestMode
            )
        }

        val contentHasFocus = rememberSaveable {
            mutableStateOf(
                false
            )
        }

        // Applies the initial focus flags once.
        remember {
            // This runs in the first composition, before transitionState is created, so the
            // initial transition already reflects the offline overrides. With both flags true,
            // every level starts in MenuHasFocus.
            if (showInOfflineMode) {
                contentHasFocus.value = true
                menuHasFocus.value = true
            }
            null
        }

        // Created once from the initial flags. After that it is changed only by setting
        // targetState in the focus callbacks below.
        val transitionState = remember {
            MutableTransitionState(
                transitionFor(navigationLevel, menuHasFocus.value, contentHasFocus.value)
            )
        }

        // The menu gets its own focus id, derived from the outer container id, so focus can be
        // sent to it directly.
        val menuContainerId = containerId + "__menu"

        // Keeps an item unless the matching mode is active and the item opts out of it. A null
        // mode value keeps every item.
        val visibleItems = remember(isOffline.value, isGuestMode.value, items) {
            items
                .filter {
                    if (isOffline.value == true && !it.showInOfflineMode) return@filter false
                    else true
                }
                .filter {
                    if (isGuestMode.value == true && !it.showInGuestMode) return@filter false
                    else true
                }
        }

        // Looks the selected item up by id first, then by the id derived from it.
        val selectedIndex = rememberSaveable(selectedItemId, visibleItems) {
            // With a selection such as "abc", an item whose id is "abc" wins. If no item has that
            // id, the id from getIdForTitle("abc") is tried. If neither matches, or there is no
            // selection, the index is null.
            val index = if (selectedItemId != null) {
                visibleItems.indexOfFirst { it.id == selectedItemId }.takeIf { it != -1 }
                    ?: visibleItems.indexOfFirst { it.id == getIdForTitle?.invoke(selectedItemId) }
                        .takeIf { it != -1 }
            } else {
                null
            }
            mutableStateOf(index)
        }
        // Focus starts on the selected item. Both values are keyed on selectedItemId and the visible
        // list, so a new selection or a changed list resets them together.
        val focusedIndex = rememberSaveable(selectedItemId, visibleItems) { mutableStateOf(selectedIndex.value) }

        // Focus arriving on the outer container is always passed on to the menu. On entering, it
        // is passed on only if a selection exists and focus still sits on the selected index.
        FocusComponent.Container(
            id = containerId,
            onFocus = { it.requestFocus(menuContainerId) },
            onFocusEnter = {
                if (selectedItemId != null && focusedIndex.value == selectedIndex.value) {
                    it.requestFocus(menuContainerId)
                }
            }
        ) {
            FocusComponent.OnKey(
                KeyFilter(KeyCodeConfig.BACK_KEY),
                onKey = {
                    if (contentHasFocus.value) {
                        requestFocus(menuContainerId)
                        true
                    } else if (navigationLevel == NavigationLevel.SecondLevel
                        || navigationLevel == NavigationLevel.SecondLevelBelviLia
                    ) {
                        moveFocus(MoveFocusDirection.Left)
                        true
                    } else {
                        false
                    }
                }
            )
            Box(modifier = containerModifier(Modifier)) {
                // Entering the menu marks it focused, updates the layout target and reports the
                // focused item. A null index falls back to 0 and is capped at the last index, so
                // with an empty list getOrNull(-1) gives null and nothing is reported.
                FocusComponent.Container(
                    id = menuContainerId,
                    onFocusEnter = {
                        menuHasFocus.value = true
                        transitionState.targetState =
                            transitionFor(navigationLevel, menuHasFocus.value, contentHasFocus.value)
                        visibleItems.getOrNull((focusedIndex.value ?: 0).coerceAtMost(visibleItems.lastIndex))
                            ?.let { onSelectionChanged?.invoke(it) }
                    },
                    onFocusLeave = {
                        menuHasFocus.value = false
                        transitionState.targetState =
                            transitionFor(navigationLevel, menuHasFocus.value, contentHasFocus.value)
                    },
                    onFocus = {
                        if (menuHasFocus.value && showInGuestMode) {
                            // With showInGuestMode, focus that lands on a menu that is already
                            // focused is pushed to the right, toward the content.
                            it.moveFocus(MoveFocusDirection.Right)
                        }
                    }
                ) {
                    SideNavigationMenuPanel(
                        modifier = containerModifier(Modifier)
                            .semantics {
                                applyTestTag(TestTags.SETTINGS_GARBELOR_SIDENAVIGATION_PREFIX, navigationLevel.name)
                            }
                            .align(Alignment.TopStart),
                        transitionState = transitionState,
                        navigationLevel = navigationLevel
                    ) {
                        // The list state is seeded from the focused index, and the callback below
                        // updates that index and reports the item, which changes the content
                        // shown.
                        val listState = rememberFocusListState(focusedIndex.value)
                        SideNavigationMenu(
                            Modifier.fillMaxSize(),
                            listState,
                            transitionState,
                            title,
                            visibleItems,
                            { item, index ->
                                focusedIndex.value = index
                                onSelectionChanged?.invoke(item)
                            },
                            navigationLevel
                        )
                    }
                }
                // The content layer exists only when there is at least one visible item, which is
                // what lets the indexing below assume a non-empty list.
                if (visibleItems.isNotEmpty()) {
                    // Content focus changes feed the same transitionFor mapping. On second levels
                    // this switches between the expanded and reduced unfocused states.
                    FocusComponent.Layer(
                        onFocused = {
                            contentHasFocus.value = true
                            transitionState.targetState =
                                transitionFor(navigationLevel, menuHasFocus.value, contentHasFocus.value)
                        },
                        onFocusLost = {
                            contentHasFocus.value = false
                            transitionState.targetState =
                                transitionFor(navigationLevel, menuHasFocus.value, contentHasFocus.value)
                        }
                    ) {
                        // A null or out-of-range index is clamped into the list, so, for example,
                        // index 7 with three items shows the third item.
                        val item = visibleItems[(focusedIndex.value ?: 0).coerceIn(0, visibleItems.size - 1)]
                        val contentModifier =
                            if (navigationLevel == NavigationLevel.SecondLevel && !item.noBorderModifier) {
                                containerModifier(Modifier)
                                    .align(Alignment.TopEnd)
                                    .width(AppTheme.dimens.screenWidth - SideNavigationDimens.reducedMenuWidth)
                                    .padding(
                                        start = SideNavigationDimens.contentStartPadding,
                                        top = 48.dp / 2,
                                        end = SideNavigationDimens.contentEndPadding,
                                        bottom = 48.dp / 2
                                    )
                            } else {
                                containerModifier(Modifier)
                            }
                        SideNavigationContentPanel(contentModifier, transitionState, navigationLevel) {
                            // Keying on the item id drops the previous item's composed state when
                            // the focused item changes, instead of reusing it for the new item.
                            key(item.id) {
                                item.onSelectionContent(this@Box, item.id)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps the focus flags to a layout state, and menu focus always takes priority over content focus.
 */
private fun transitionFor(
    navigationLevel: NavigationLevel,
    menuHasFocus: Boolean,
    contentHasFocus: Boolean
): SideNavigationTransition {
    return when (navigationLevel) {
        // The top and recordings levels ignore content focus and have only the focused and reduced
        // states.
        NavigationLevel.TopLevel -> {
            if (menuHasFocus) SideNavigationTransition.MenuHasFocus
            else SideNavigationTransition.MenuHasNoFocusReduced
        }

        // The second levels stay expanded while nothing inside has focus and shrink to reduced
        // only while the content is focused.
        NavigationLevel.SecondLevel -> {
            if (menuHasFocus) SideNavigationTransition.MenuHasFocus
            else if (contentHasFocus) SideNavigationTransition.MenuHasNoFocusReduced
            else SideNavigationTransition.MenuHasNoFocusExpanded
        }
        NavigationLevel.SecondLevelBelviLia -> {
            if (menuHasFocus) SideNavigationTransition.MenuHasFocus
            else if (contentHasFocus) SideNavigationTransition.MenuHasNoFocusReduced
            else SideNavigationTransition.MenuHasNoFocusExpanded

        }
        NavigationLevel.RecordingsLevel -> {
            if (menuHasFocus) SideNavigationTransition.MenuHasFocus
            else SideNavigationTransition.MenuHasNoFocusReduced
        }
    }
}
