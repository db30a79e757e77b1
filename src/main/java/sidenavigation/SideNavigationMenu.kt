package sidenavigation

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText as Text
import app.list.ListSelectionState
import app.navigation.layer.LayerScope
import B5.Icon as DrawableIcon
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import de.meldalio.android.compose.ui.organisms.sidenavigation.SideNavigationTransition
import tv.theme.AppTheme

/**
 * The side navigation's menu: the title (while the menu is expanded) and one focusable entry per
 * item, its icon and, while expanded, its name. Focusing an entry reports it with its index; the
 * entry at the list state's index is marked as selected.
 */
@Composable
fun SideNavigationMenu(
    modifier: Modifier,
    listState: ListSelectionState,
    transitionState: MutableTransitionState<SideNavigationTransition>,
    title: String?,
    items: List<SideNavigationElement>,
    onItemFocused: (SideNavigationElement, Int) -> Unit,
    navigationLevel: NavigationLevel,
) {
    val isReduced = transitionState.targetState == SideNavigationTransition.MenuHasNoFocusReduced &&
            navigationLevel.reducedMenuWidth > 0.dp
    Column(modifier = modifier) {
        if (title != null && !isReduced) {
            Text(title, Modifier.padding(start = 48.dp / 2, bottom = 24.dp / 2), color = AppTheme.colors.safeWhite)
        }
        // keyed by id: the entries shown change with the guest and offline modes (a login changes them)
        items.forEachIndexed { index, item -> key(item.id) {
            LayerScope.Element(
                id = item.id,
                onFocusEnter = {
                    listState.onSelectionChanged(index)
                    onItemFocused(item, index)
                },
            ) {
                val focused = visibilityFlag.flag.value
                val selected = listState.selectedIndex.value == index
                Row(
                    modifier = Modifier.modifyFocus().applyFocusModifier()
                        .fillMaxWidth()
                        .height(72.dp / 2)
                        .background(
                            when {
                                focused -> AppTheme.colors.safeWhite
                                selected -> AppTheme.colors.safeWhite15
                                else -> Color.Transparent
                            }
                        )
                        .padding(start = 48.dp / 2, end = 24.dp / 2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    item.icon?.let {
                        DrawableIcon(it, Modifier.size(32.dp / 2), null, null)
                        Spacer(Modifier.width(24.dp / 2))
                    }
                    if (!isReduced) {
                        Text(
                            item.name,
                            color = if (focused) AppTheme.colors.safeBlack else AppTheme.colors.safeWhite,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        } }
    }
}
