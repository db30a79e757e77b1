/*
 * Builds a demo page with four multifunction list items that vary their icons, text length, bar id
 * and toggles. registerItemContent is the route entry and hands the route scope to DemoPageHost,
 * whose frame places bodyContent in a layer container. bodyContent holds its toggle states locally
 * and passes them to the items. Each item's callbacks write those states, and the next
 * recomposition shows the new values.
 */
package app.demo.listitem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables
import app.navigation.DrawableIds
import app.navigation.layer.ContainerScope
import app.recordinglist.ChannelListItemMultifunctionContent
import app.recordinglist.MultifunctionListItem
import compose.router.LocationValue as ItemIndexState
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.listitem.ListItem01DemoIntent
import tv.theme.AppTheme

internal object ListItem01DemoContent {

    /**
     * The receiver is the route scope, and passing it as this lets DemoPageHost build the
     * container tag from its location id.
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, ListItem01DemoIntent>.() -> Unit =
        {
            DemoPageHost.content(ctx = this)
        }

    /**
     * A single index state is created with rememberSaveable at 0 and passed to all four items, so
     * they share one value and none keeps its own.
     */
    val bodyContent: @Composable ContainerScope.() -> Unit = {
        val indexState = rememberSaveable { ItemIndexState(0) }
        Column {
            TextComposables.StringText(
                text = "M_ListItem_Multifunction",
                modifier = Modifier,
                style = TextComposables.localTextStyle.current.merge(
                    AppTheme.typography.title,
                ),
            )
            // 96.dp / 2 gives a 48.dp gap, and the same gap separates every pair of items.
            Spacer(
                modifier = Modifier
                    .height(96.dp / 2)
            )
            // The first item sets every icon and a bar id of 55, and its locally remembered
            // selection starts false.
            MultifunctionListItem(
                id = "item1",
                iconId = DrawableIds.itemIcon,
                text = "Dies ist ein Test",
                barId = 55,
                selectedIconId = DrawableIds.selectedIcon,
                deselectedIconId = DrawableIds.deselectedIcon,
                selected = remember { mutableStateOf(false) },
                data = Unit,
                indexState = indexState,
            )
            Spacer(
                modifier = Modifier
                    .height(96.dp / 2)
            )
            // The second item has no leading icon and no bar id, starts selected and tests a
            // longer text.
            MultifunctionListItem(
                id = "item2",
                iconId = null,
                text = "Dies ist ein Test mit einem etwas längeren Text",
                barId = null,
                selectedIconId = DrawableIds.alternateSelectedIcon,
                selected = remember { mutableStateOf(true) },
                data = Unit,
                indexState = indexState,
            )
            Spacer(
                modifier = Modifier
                    .height(96.dp / 2)
            )
            // These states are declared before the third and fourth items so that their callbacks
            // can write them. Because they use plain remember, they start again from these initial
            // values when the composition is created anew.
            val parentalLocked = remember { mutableStateOf(true) }
            val favouriteToggled = remember { mutableStateOf(true) }
            val firstToggled = remember { mutableStateOf(true) }
            val secondToggled = remember { mutableStateOf(true) }
            val scheduledVisible = remember { mutableStateOf(false) }
            MultifunctionListItem(
                id = "item3",
                iconId = null,
                text = "Dies ist ein Test mit einem viel zu langen Text, der hoffentlich nicht mehr in das Element hineinpasst. Bin gespannt was dann passiert",
                barId = 1478,
                selectedIconId = DrawableIds.multiSelectIcon,
                selected = firstToggled,
                secondSelected = secondToggled,
                // Cycles through the selection combinations of both toggles
                onSelectionChanged = { firstSelected, secondSelected, _ ->
                    if (!firstSelected) {
                        // When the reported first flag is off, the state moves to first on and
                        // second off. Starting from (true, true), the order is (false, false),
                        // then (true, false), then (true, true) again.
                        firstToggled.value = true
                        secondToggled.value = false
                    } else {
                        // With the first flag on, a second flag that is off is turned on. If it is
                        // already on, both flags are cleared to restart the cycle.
                        if (!secondSelected) {
                            secondToggled.value = true
                        } else {
                            firstToggled.value = false
                            secondToggled.value = false
                        }
                    }
                },
                data = Unit,
                indexState = indexState,
            )
            Spacer(
                modifier = Modifier.height(96.dp / 2)
            )
            // This item receives plain values read from the states, not the states themselves.
            // Each callback stores the negation of the value it reports: a reported VIP value of
            // true sets parentalLocked to false, and favourites work the same way.
            ChannelListItemMultifunctionContent(
                id = "item4",
                barId = 50,
                scheduledVisibility = scheduledVisible.value,
                text = "VOX",
                favouriteToggled = favouriteToggled.value,
                parentalLocked = parentalLocked.value,
                onVipChanged = { value, _ ->
                    parentalLocked.value = !value
                },
                onFavouriteChanged = {
                    value, _ ->
                    favouriteToggled.value = !value
                },
                data = Unit,
                indexState = indexState,
            )
        }
    }
}
