package scrollable.demo

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import kotlinx.coroutines.Job

/*
 * The call forms of this package's pages that name the tree's members otherwise (written from the pages,
 * package-level so that they stay apart from the forms of the same parameter types elsewhere).
 */

/** The lazy column demo 1's route content, as its registration names it. */
internal val LazyColumnDemo1Item.stringFactory get() = content

/** The lazy column demo 2's route content, as its registration names it. */
internal val LazyColumnDemo2Item.stringFactory get() = content

/** The scrollable section demo 3's route content, as its registration names it. */
internal object ScrollableSection3DemoContent {
    fun content() = ScrollableSection3Contents.scrollableSection3Content
}

/** The lazy column demo 2's container: [routeRegisterId] is its id. */
@Composable
internal fun LayerScope.Container(routeRegisterId: String, content: @Composable ContainerScope.() -> Unit) =
    Container(id = routeRegisterId, content = content)

/** The lazy column demo 2's buttons: [tag] is the element id, [string] is shown, [onFocused] runs on focus. */
@Composable
internal fun StyleCatalog.TaggedButton(
    modifier: Modifier,
    tag: String,
    string: String,
    onFocused: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit,
) = TaggedButton(modifier = modifier, tag = tag, text = string, onFocusGained = onFocused, onClick = onClick)

/**
 * The lazy column demo 2's list in its container: the layer's elements join their container through the
 * composition, so the modifier adds nothing (a guess).
 */
internal fun Modifier.containerChild(): Modifier = this

/** The router of the page (its history), as the lazy column demo 2 names it. */
internal fun <T : MainRouterIntent> RouteScope<MainRouterIntent, T>.current(): RouterComponent<MainRouterIntent> = history

/** Starts [intent] on this router, as the lazy column demo 2 names it. */
internal fun RouterComponent<MainRouterIntent>.registerCallback(intent: MainRouterIntent): Job = startIntentAsync(intent)
