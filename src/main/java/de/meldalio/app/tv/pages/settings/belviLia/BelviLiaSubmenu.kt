package de.meldalio.app.tv.pages.settings.belviLia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.android.compose.intents.BelviLiaIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import router.BadgeModel
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement

/**
 * The help page's second level: the sub entries of the help menu's top-level entry at [distance]
 * (ids are their indices, as on the top level), each showing its screen; [subLevelId] starts
 * selected. An entry taking the focus marks [itemSelected].
 */
internal object BelviLiaSubmenu {
    @Composable
    fun component(
        ctx: BadgeModel<MainRouterIntent, BelviLiaIntent>,
        distance: Int,
        subLevelId: String?,
        connectionState: State<Boolean?>,
        itemSelected: MutableState<Boolean>,
        preselect: Boolean,
    ) {
        val topLevel = remember(distance) {
            ApplicationClientVod.helpMenu(SystemMonitoringParameter(parameterContext = pageTag(this)))
                .map { root -> root.menuItems.getOrNull(distance)?.let { listOf(it) }.orEmpty() }
        }.subscribeAsState(emptyList())
        val item = topLevel.value.firstOrNull() ?: return
        val elements = remember(item) {
            item.subItems.mapIndexed { index, subItem ->
                SideNavigationElement(
                    id = index.toString(),
                    name = subItem.title ?: "<EMPTY>",
                    showInGuestMode = true,
                    showInOfflineMode = false,
                ) {
                    BelviLiaViewComponent.BelviLiaPage(ctx = ctx, screenID = subItem.screen?.href ?: "", distance = distance, requestFocus = preselect)
                }
            }
        }
        SideNavigation(
            containerId = "${pageTag(this)}__${ctx.route.id}__$distance",
            title = item.title,
            items = elements,
            selectedItemId = subLevelId,
            navigationLevel = NavigationLevel.SecondLevelBelviLia,
            isOffline = connectionState,
            isGuestMode = remember { mutableStateOf(false) },
            onSelectionChanged = { itemSelected.value = true },
        )
    }
}
