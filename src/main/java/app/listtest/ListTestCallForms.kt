package app.listtest

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisallowComposableCalls
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.list.ListConfiguration
import app.list.FocusedIndexState
import app.list.ListItem
import app.list.MissingItemFiller
import app.list.ListSelectionState
import app.list.renderItems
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
import app.demo4.DemoPortal
import compose.router.BaseIntent
import compose.router.RouteScope
import compose.router.RouterState
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.gridtest.GridTestIntent01
import kotlin.reflect.KClass
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.CycledListTestIntent03
import de.meldalio.app.dev.listtest.CycledListTestIntent07
import de.meldalio.app.dev.listtest.ListTestIntent01
import de.meldalio.app.dev.listtest.ListTestIntent02
import de.meldalio.app.dev.listtest.ListTestIntent03
import de.meldalio.app.dev.listtest.ListTestIntent05
import de.meldalio.app.dev.listtest.ListTestIntent06
import de.meldalio.app.dev.listtest.ListTestIntent07
import de.meldalio.app.dev.listtest.ListTestIntent08
import de.meldalio.app.dev.listtest.ListTestIntent12
import de.meldalio.app.dev.listtest.ListTestIntent13
import de.meldalio.app.dev.listtest.ListWeirdIntent07

/** The cycled list 07 page under the names ListTestRoutes and its tag give it. */
typealias CycledListTestScreen = CycledListTest07
typealias CycledListTestCompanion = CycledListTest07.Companion

/** The page's tag ("CycledListTest07"). */
fun CycledListTest07.Companion.getTestTag(): String = TAG

/** A list test row's data: the channel row (number, logo, title) the pages fill from the channel list. */
typealias PlaybackEvent = CycledListItem

// The list test pages as ListTestRoutes calls them: `Screen.content()` inside the route, which is the page's Content(ctx).

@Composable
context(ctx: RouteScope<MainRouterIntent, ListTestIntent01>)
fun ListTestScreen.ListTestContent.content() = render(ctx)

@Composable
context(ctx: RouteScope<MainRouterIntent, ListWeirdIntent07>)
fun ListWeird07Screen.Companion.content() = Content(ctx)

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
 * [name], [focusableTag], [tag] or [initialFocus]: [onKeyRemote] runs when the focus path reaches
 * it (the container's onKeyEvent), [onFocusEnter] or [focusProvider] as the focus enters it,
 * [onLeave] as it leaves, [onBack] on BACK inside it; [content] or [page] is its content.
 */
@Composable
internal fun LayerScope.Container(
    testTag: String? = null,
    name: String? = null,
    focusableTag: String? = null,
    tag: String? = null,
    initialFocus: String? = null,
    onKeyRemote: ((FocusNavigator) -> Unit)? = null,
    onFocusEnter: ((FocusNavigator) -> Unit)? = null,
    onLeave: ((FocusNavigator) -> Unit)? = null,
    onBack: ((FocusNavigator) -> Unit)? = null,
    focusProvider: ((FocusNavigator) -> Unit)? = null,
    page: (@Composable ContainerScope.() -> Unit)? = null,
    content: (@Composable ContainerScope.() -> Unit)? = null,
) = Container(
    id = testTag ?: name ?: focusableTag ?: tag ?: initialFocus ?: error("a container needs a name"),
    onKeyEvent = onKeyRemote,
    onFocusEnter = onFocusEnter ?: focusProvider,
    onFocusLeave = onLeave,
) {
    if (onBack != null) {
        val container = this
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onBack(container); true }
    }
    (content ?: page)?.invoke(this)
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

/**
 * The list view in the first list test page's call form: [list] its items, [onRequestItems] asks
 * for the items it must show, [placeholder] is drawn under them.
 */
@Composable
internal fun <TItem> renderItems(
    list: Array<ListItem<TItem>>,
    configuration: ListConfiguration,
    modifier: Modifier = Modifier,
    selection: ListSelection? = null,
    onRequestItems: ((List<Int>) -> Unit)? = null,
    onSelectionChanged: ((Int) -> Unit)? = null,
    placeholder: (@Composable (Modifier) -> Unit)? = null,
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit,
) = renderItems(list, configuration, modifier, selection, onRequestItems, onSelectionChanged, placeholder, itemRenderer)

/** The first list test page's container [tag] in [layerScope]. */
@Composable
internal fun Container(tag: String, layerScope: LayerScope, content: @Composable ContainerScope.() -> Unit) =
    layerScope.Container(id = tag, content = content)

/** The button styles, as the first list test page names the catalog. */
internal val StyleCatalog.StyleList.Styles: StyleCatalog get() = this

/** A text button [tag] of [style] that shows [text]. */
@Composable
@JvmName("styledTaggedButton")
internal fun TaggedButton(style: StyleCatalog, text: String, tag: String, onClick: () -> Unit) =
    style.TaggedButton(tag = tag, text = text, onClick = onClick)

/** The focused index, kept as [rememberFocusedIndex] keeps it, starting at [startAt]. */
@Composable
internal fun rememberFocusedIndex(startAt: Int?): ListSelectionState = FocusedIndexState.rememberFocusedIndex(startAt)

/** The same, in the carousel's form: starting at [initialValue]. */
@Composable
internal fun rememberFocusedIndex(initialValue: Int): ListSelectionState = FocusedIndexState.rememberFocusedIndex(initialValue)

/** Loads the rows [ids] of this store ([retrieveData]). */
internal fun CycledListStore.retrieveData(ids: List<Int>) = retrieveData(this, ids)

/** The weird list page's tag ("ListWeird07"). */
fun tag(screen: ListWeird07Screen.Companion): String = screen.TAG()

typealias ListWeird07Companion = ListWeird07Screen.Companion

/** [calculation] remembered, as the weird list page names it ([block]). */
@Composable
internal inline fun <T> remember(crossinline block: @DisallowComposableCalls () -> T): T =
    androidx.compose.runtime.remember { block() }

/** [block] remembered until [key1] changes. */
@Composable
internal inline fun <T> remember(key1: Any?, crossinline block: @DisallowComposableCalls () -> T): T =
    androidx.compose.runtime.remember(key1) { block() }

/** List test 06's rows: the channel rows of the list tests. */
typealias ListTest06Model = CycledListStore

/** The horizontal list page's rows: the channel rows of the list tests. */
typealias ListData = CycledListStore

/** The horizontal list page's row count: the store's page size. */
internal var CycledListStore.itemCount: Int
    get() = pageSize
    set(value) { pageSize = value }

/** Loads the rows [ids] of [listData] ([retrieveData]). */
internal fun loadItems(listData: CycledListStore, ids: List<Int>) = retrieveData(listData, ids)

/** A list test 06 row: the channel card. */
@Composable
internal fun ListItemCell(modifier: Modifier, viewItem: ListViewItem<CycledListItem>, id: String, history: RouterComponent<MainRouterIntent>) =
    ListItemCard(modifier, viewItem, id, history)

/**
 * List test 06's configuration: [count] items of [width]; the list keeps no recycler pool, so
 * [useModifiedRecyclerViewPool] changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
internal fun ListConfiguration(useModifiedRecyclerViewPool: Boolean, count: Int, width: Dp, focusedItemSize: Dp? = null) =
    ListConfiguration(itemCount = count, itemSize = width, focusedItemSize = focusedItemSize)

/**
 * The horizontal list page's configuration: [prefetchCount] items laid out along [orientation];
 * an [infinite] list runs as a carousel.
 */
internal fun ListConfiguration(infinite: Boolean, prefetchCount: Int, itemSize: Dp, orientation: ListOrientation) =
    ListConfiguration(itemCount = prefetchCount, itemSize = itemSize, orientation = orientation, useCarousel = infinite)

@Composable
context(ctx: RouteScope<MainRouterIntent, ListTestIntent06>)
fun ListTest06Page.Companion.content() = Content(ctx)

@Composable
context(ctx: RouteScope<MainRouterIntent, ListTestIntent12>)
fun ListTest12Screen.ListTest12Impl.content() = Content(ctx)

@Composable
context(ctx: RouteScope<MainRouterIntent, ListTestIntent02>)
fun ListTestScreen2.ListTestContent.screenHolder() = render(ctx)

@Composable
context(ctx: RouteScope<MainRouterIntent, ListTestIntent03>)
fun ListTestScreen3.Companion.content() = Content(ctx)

/** The grid test page of the grid demos, as the list test routes and its tag name it. */
typealias GridTestScreen = app.gridtest.ui.GridTestScreen
typealias GridTestCompanion = app.gridtest.ui.GridTestScreen.Companion

@Composable
context(ctx: RouteScope<MainRouterIntent, GridTestIntent01>)
fun GridTestCompanion.content() = drawScreen(ctx)

/** List test 03's configuration: [visibleItemCount] items of [itemSize], in a row when [horizontal]. */
internal fun ListConfiguration(horizontal: Boolean, visibleItemCount: Int, itemSize: Dp) =
    ListConfiguration(itemCount = visibleItemCount, itemSize = itemSize, orientation = if (horizontal) ListOrientation.Horizontal else ListOrientation.Vertical)

/** The list tests' defaults. */
object ListTestDefaults {
    /** An item's own dressing: none beyond its row's. */
    fun itemStyle(): Modifier = Modifier
}

/** The list target page's route, as the registry names it. */
val ListTestRoutes.targetScreen: @Composable () -> Unit get() = listTargetScreen

/** The portal's register form in the list test registry's words: [content] draws the entry's page. */
fun <T : TState, TState : BaseIntent> DemoPortal.DemoPortalRegistry.register(
    name: String,
    topics: Array<DemoPortalTopics>,
    routerState: RouterState<TState>,
    typ: KClass<T>,
    content: @Composable RouteScope<TState, T>.() -> Unit,
) = register(name, topics, routerState, typ, onItem = content)

/** The list target page's hint, as ListTestRoutes calls it. */
@Composable
fun PressBackHint.PressBackHintComposables.content() = Content()
