package app.listtest

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.CycledListTestIntent03
import de.meldalio.app.dev.listtest.ListTestIntent05
import de.meldalio.app.dev.listtest.ListTestIntent07
import de.meldalio.app.dev.listtest.ListTestIntent13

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
context(ctx: RouteScope<MainRouterIntent, ListTestIntent07>)
fun ListTest07.Companion.content() = Content(ctx)

/** The nested list page's tag ("ListTest05"). */
fun tag05(screen: ListTestScreen4.ListTestComposables): String = screen.TAG

/** ListTest07's tag ("ListTest07"). */
fun ListTest07.Companion.tagOf(): String = TAG

/**
 * A container named [testTag] of the default layer (called on `LayerScope` itself); [onKeyRemote]
 * runs when the focus path reaches it (the container's onKeyEvent).
 */
@Composable
internal fun LayerScope.Companion.Container(testTag: String, onKeyRemote: (FocusNavigator) -> Unit, content: @Composable ContainerScope.() -> Unit) =
    Container(id = testTag, onKeyEvent = onKeyRemote, content = content)

/** A container named [name]; [onFocusEnter] runs as the focus enters it. */
@Composable
internal fun LayerScope.Container(name: String, onFocusEnter: (FocusNavigator) -> Unit, content: @Composable ContainerScope.() -> Unit) =
    Container(id = name, onFocusEnter = onFocusEnter, content = content)

/** A text button [tag] that shows [caption]. */
@Composable
internal fun StyleCatalog.TaggedButton(tag: String, caption: String, onClick: () -> Unit) =
    TaggedButton(tag = tag, text = caption, onClick = onClick)

/** A text button [testTag] that shows [title] and does nothing on OK. */
@Composable
internal fun StyleCatalog.TaggedButton(title: String, testTag: String) =
    TaggedButton(tag = testTag, text = title)
