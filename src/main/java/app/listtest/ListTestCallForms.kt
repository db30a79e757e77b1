package app.listtest

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.list.ListItem
import app.list.ListSelection
import app.list.ListViewItem
import app.list.ScrollableList
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusNavigator
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.CycledListTestIntent03
import de.meldalio.app.dev.listtest.CycledListTestIntent07
import de.meldalio.app.dev.listtest.ListTestIntent05
import de.meldalio.app.dev.listtest.ListTestIntent07
import de.meldalio.app.dev.listtest.ListTestIntent08
import de.meldalio.app.dev.listtest.ListTestIntent13

/** The cycled list 07 page under the names ListTestRoutes and its tag give it. */
typealias CycledListTestScreen = CycledListTest07
typealias CycledListTestCompanion = CycledListTest07.Companion

/** The page's tag ("CycledListTest07"). */
fun CycledListTest07.Companion.getTestTag(): String = TAG

/** A list test row's data: the channel row (number, logo, title) the pages fill from the channel list. */
typealias PlaybackEvent = CycledListItem

// The list test pages as ListTestRoutes calls them: `Screen.content()` inside the route, which is the page's Content(ctx).

@Composable
context(ctx: RouteScope<MainRouterIntent, ListTestIntent13>)
fun ListTest13Screen.ListTest13Impl.content() = Content(ctx)

@Composable
context(ctx: RouteScope<MainRouterIntent, ListTestIntent05>)
fun ListTestScreen4.ListTestComposables.content() = ListTestPage(ctx)

@Composable
context(ctx: RouteScope<MainRouterIntent, CycledListTestIntent03>)
fun CycledListRoutes.CycledListScreen.screen() = Content(ctx)

@Composable
context(ctx: RouteScope<MainRouterIntent, CycledListTestIntent07>)
fun CycledListTest07.Companion.content() = Content(ctx)

@Composable
context(ctx: RouteScope<MainRouterIntent, ListTestIntent08>)
fun ListTest08.Companion.content() = Content(ctx)

@Composable
context(ctx: RouteScope<MainRouterIntent, ListTestIntent07>)
fun ListTest07.Companion.content() = Content(ctx)

/** The nested list page's tag ("ListTest05"). */
fun tag05(screen: ListTestScreen4.ListTestComposables): String = screen.TAG

/** ListTest08's tag ("ListTest08"). */
fun tagOf(screen: ListTest08.Companion): String = screen.TAG

/** ListTest07's tag ("ListTest07"). */
fun ListTest07.Companion.tagOf(): String = TAG

/**
 * A container of the default layer in the call forms the list test pages use, named by [testTag],
 * [name], [focusableTag] or [tag]: [onKeyRemote] runs when the focus path reaches it (the
 * container's onKeyEvent), [onFocusEnter] as the focus enters it, [onLeave] as it leaves, [onBack]
 * on BACK inside it.
 */
@Composable
internal fun LayerScope.Container(
    testTag: String? = null,
    name: String? = null,
    focusableTag: String? = null,
    tag: String? = null,
    onKeyRemote: ((FocusNavigator) -> Unit)? = null,
    onFocusEnter: ((FocusNavigator) -> Unit)? = null,
    onLeave: ((FocusNavigator) -> Unit)? = null,
    onBack: ((FocusNavigator) -> Unit)? = null,
    content: @Composable ContainerScope.() -> Unit,
) = Container(
    id = testTag ?: name ?: focusableTag ?: tag ?: error("a container needs a name"),
    onKeyEvent = onKeyRemote,
    onFocusEnter = onFocusEnter,
    onFocusLeave = onLeave,
) {
    if (onBack != null) {
        val container = this
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onBack(container); true }
    }
    content()
}

/**
 * The wheel list in the cycled list 07 page's form (positional tag, count and row height):
 * [selected] is the selection, [onSelected] hears the focused index.
 */
@Composable
internal fun <TItem> ScrollableList(
    modifier: Modifier = Modifier,
    items: Array<ListItem<TItem>>,
    tag: String,
    count: Int,
    rowHeight: Dp,
    selected: ListSelection? = null,
    onSelected: (Int?) -> Unit = {},
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit,
) = ScrollableList(modifier, items, tag, count, rowHeight, selected, onSelectionChange = onSelected, itemRenderer = itemRenderer)

/** A text button [tag] that shows [caption]. */
@Composable
internal fun StyleCatalog.TaggedButton(tag: String, caption: String, onClick: () -> Unit) =
    TaggedButton(tag = tag, text = caption, onClick = onClick)

/** A text button [testTag] that shows [title] and does nothing on OK. */
@Composable
internal fun StyleCatalog.TaggedButton(title: String, testTag: String) =
    TaggedButton(tag = testTag, text = title)
