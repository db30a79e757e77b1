/*
 * Keeps one shared, in-memory tree of demo entries and draws one level of it as a grid of buttons.
 * Each `register` form adds a route to the given router state. It also adds one item per topic
 * level plus a leaf item carrying the page's intent class, and every form ends in the first one.
 * `content` reads the current intent's level and path, and `renderPage` lists the store's items
 * one level below that path, sorted by topic. Tapping a topic button opens the next level, and
 * tapping a leaf starts its demo. The store is read during composition and is not observable
 * state, so items registered later show only when the page composes again.
 */
package app.demo4

import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import app.keyboard.Spacings
import app.navigation.NavigationHolders
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.BaseIntent
import compose.router.Route
import compose.router.RouteScope
import compose.router.RouterState
import compose.router.router
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.scrollsFocusIntoView
import de.meldalio.app.dev.DemoPortalTopics
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

/**
 * Declares no members of its own and serves only as the home of the registry companion.
 */
interface DemoPortal {

    companion object DemoPortalRegistry {
        /**
         * The level and the "::"-joined path prefix of the portal page being shown.
         */
        private data class DemoPortalState(val level: Int, val path: String)

        /**
         * Topic items are unique by path, but a leaf item is appended on every call, so
         * registering one name twice lists it twice.
         */
        private val itemStore: MutableList<DemoPortalItem> = mutableListOf()

        fun <T : TState, TState : BaseIntent> register(
            name: String,
            topics: Array<DemoPortalTopics>,
            routerState: RouterState<TState>,
            typ: KClass<T>,
            exact: Boolean = true,
            reloadOnChange: Boolean = true,
            onItem: @Composable RouteScope<TState,T>.() -> Unit
        ) {
            /**
             * The route is added to the router state before any item is stored, so a leaf's button
             * has a route to start.
             */
            routerState.registerRoute {
               Route(routerState, typ, exact, reloadOnChange) { it.onItem() }
            }

            // Each topic level gets one navigation entry; the leaf entry carries the intent type
            var level = 0
            val path = mutableListOf("DEMO_PORTAL")
            /**
             * For topics [A, B] and name X this stores level 1 "DEMO_PORTAL::A" and level 2
             * "DEMO_PORTAL::A::B", then the leaf at level 3 "DEMO_PORTAL::A::B::X". The path uses
             * each topic's name, while the button text uses its topic.
             */
            topics.forEach {
                level++
                path.add(it.name)
                // Shadows the growing list with its joined form for this level only; the list
                // itself keeps the name segments.
                val path = path.joinToString("::")

                if(!itemStore.any { it.path == path }) {
                    itemStore.add(DemoPortalItem(level = level, path = path, topic = it.topic))
                }
            }
            /**
             * After the loop the list holds every topic, so the leaf's path extends the deepest
             * topic path by the demo name.
             */
            path.add(name)
            val fullPath = path.joinToString("::")
            /**
             * `topics.size + 1` equals `level` after the loop, putting the leaf one level under
             * its last topic.
             */
            itemStore.add(DemoPortalItem(level = topics.size + 1, path = fullPath, topic = name, typ = typ))
        }

        /** The same, with the [topics] listed one by one (the form of the Primary_L (2) button demo). */
        fun <T : TState, TState : BaseIntent> register(
            name: String,
            vararg topics: DemoPortalTopics,
            routerState: RouterState<TState>,
            typ: KClass<T>,
            onItem: @Composable RouteScope<TState, T>.() -> Unit
        ) = register(name, arrayOf(*topics), routerState, typ, onItem = onItem)

        /**
         * The form that names the entry's [icon] (the Primary_M button demo): the portal's entries show their
         * names only, and the page routes through the secondary holder as the other demos' pages do.
         */
        fun <T : MainRouterIntent> register(
            name: String,
            topics: Array<DemoPortalTopics>,
            icon: Int,
            typ: KClass<T>,
            onItem: @Composable RouteScope<MainRouterIntent, T>.() -> Unit
        ) = register(name, topics, NavigationHolders.secondaryHolder, typ, onItem = onItem)

        /** The form with the entry's [title], its [holder], [intent] and page [content] (the functional colors and icon fonts demos). */
        @JvmName("registerTitled")
        fun <T : TState, TState : BaseIntent> register(
            title: String,
            topics: Array<DemoPortalTopics>,
            holder: RouterState<TState>,
            intent: KClass<T>,
            content: @Composable RouteScope<TState, T>.() -> Unit
        ) = register(title, topics, holder, intent, onItem = content)



        /** The player demos' form (Player01DemoItem): the titled form under another name. */
        fun <T : TState, TState : BaseIntent> registerItem(
            name: String,
            topics: Array<DemoPortalTopics>,
            holder: RouterState<TState>,
            intent: KClass<T>,
            content: @Composable RouteScope<TState, T>.() -> Unit
        ) = register(name, topics, holder, intent, onItem = content)

        @Composable
        private fun RouteScope<MainRouterIntent, DemoPortalIntent>.renderPage(state: DemoPortalState) {
            DemoPageFrame(scrollable = true) {
                // The page's own code doesn't scroll its focused entry into view: its elements do.
                CompositionLocalProvider(scrollsFocusIntoView provides true) {
                with(LayerScope) {
                    // Gives each page its own container id, for example "DemoPortal__" followed by
                    // the route location's id.
                    Container(id = "${DemoPortalRegistry.TAG}__${location.id}") {
                        FlowRow(
                            horizontalArrangement = Spacings.medium,
                            verticalArrangement = Spacings.medium,
                        ) {
                            // `indexOf(...) == 0` is a prefix test, and the trailing "::" stops
                            // "DEMO_PORTAL::Ab" from matching path "DEMO_PORTAL::A". The button
                            // tags come from the index after sorting, so tags follow topic order.
                            itemStore.filter { it.level == state.level && it.path.indexOf(state.path + "::") == 0 }
                                .sortedBy { it.topic }
                                .forEachIndexed { idx, item ->
                                    ButtonComponents.TaggedButton(
                                        tag = "grid__$idx",
                                        text = item.topic,
                                    ) {
                                        // A null class marks a topic node, which opens level
                                        // `level + 1` under its own path. A leaf's class needs a
                                        // constructor callable with no arguments, and the instance
                                        // must be a `MainRouterIntent`, or the cast throws.
                                        if (item.typ == null) {
                                            // Navigate to this tree
                                            router.startIntentAsync(DemoPortalIntent(item.level + 1, item.path))
                                        } else {
                                            // Start an intent
                                            router.startIntentAsync(item.typ.createInstance() as MainRouterIntent)
                                        }
                                    }
                                }
                        }
                    }
                }
                }
            }
        }

        @Composable
        fun content(ctx: RouteScope<MainRouterIntent, DemoPortalIntent>) {
            // Computed once per composition of this route, so later changes to the location's
            // intent do not change the page being shown.
            val state = remember {
                val intent = ctx.location.intent
                // A missing path means the root, so the page lists items whose paths start with
                // "DEMO_PORTAL::".
                DemoPortalState(intent.level, intent.path ?: "DEMO_PORTAL")
            }
            ctx.renderPage( state = state )
        }
    }

}
