package compose.router

import android.app.Activity
import android.os.Parcel
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import app.navigation.layer.LayerScope
import app.navigation.layer.RootContent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.router.RouterException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    open class TestIntent(val name: String) : BaseIntent {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
        override fun toString() = name
    }
    class Home : TestIntent("home")
    /** A page of the "pages" route; one named "nowhere" asks for a route id no route has. */
    class Page(name: String) : TestIntent(name), RouteIdProvider {
        override val routeIds get() = listOf(if (name == "nowhere") "none" else "pages")
    }

    /** Hosts the router in an activity, with a route for the home intent and one for pages. */
    private class Host {
        val shown = mutableListOf<String>()
        lateinit var binder: LocationRouteBinder<BaseIntent>
        private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        private val state = RouterState<BaseIntent>(Home::class)

        fun open() = apply {
            state.registerRoute {
                @Suppress("UNCHECKED_CAST")
                binder = routerHistoryLocal.current as LocationRouteBinder<BaseIntent>
                Route(state, Home::class) { shown += it.location.intent.name }
            }
            state.registerRoute {
                Route(state, Page::class, routeId = "pages") { shown += it.location.intent.name }
            }
            activity.setContent { LayerScope.RootContent { RouterHost<BaseIntent, BaseIntent>(state) } }
            render()
        }

        fun render() = ComposeHostView.of(activity)!!.renderPng()

        fun top() = binder.history.current().intent.toString()

        fun start(intent: BaseIntent?, type: BaseIntentType = BaseIntentType.Forward, exitMarker: String? = null) =
            runBlocking { binder.history.startIntent(intent, type, exitMarker = exitMarker) }.also { render() }
    }

    @Test
    fun opensThePageOfAnIntentStacksItAndGoesBack() {
        val host = Host().open()
        assertEquals("home", host.shown.last())

        assertTrue(host.start(Page("a")))
        assertTrue(host.start(Page("b")))
        assertEquals("b", host.shown.last())

        assertTrue(host.start(null, BaseIntentType.Backward))
        assertEquals("a", host.shown.last())
        assertTrue(host.start(null, BaseIntentType.Backward))
        assertEquals("home", host.shown.last())
        // the base location is never popped
        assertFalse(host.start(null, BaseIntentType.Backward))
    }

    @Test
    fun exitGoesBackToTheMarkedLocationAndReplaceSwapsTheTop() {
        val host = Host().open()
        host.start(Page("a"))
        host.start(Page("b"), exitMarker = "flow")
        host.start(Page("c"))
        assertTrue(host.start(null, BaseIntentType.Exit, exitMarker = "flow"))
        assertEquals("a", host.top())
        // an unknown marker leaves the stack as it is
        assertFalse(host.start(null, BaseIntentType.Exit, exitMarker = "other"))

        assertTrue(host.start(Page("d"), BaseIntentType.Replace))
        assertEquals("d", host.shown.last())
        assertTrue(host.start(null, BaseIntentType.Backward))
        assertEquals("home", host.shown.last())
    }

    @Test
    fun anIntentNoRouteAcceptsOrThatChangesTheBaseIsRefused() {
        val host = Host().open()
        val noRoute = runCatching { host.start(Page("nowhere")) }.exceptionOrNull()
        assertTrue(noRoute is RouterException)
        assertEquals("home", host.top())

        val baseChange = runCatching { host.start(Page("x"), BaseIntentType.Exit) }.exceptionOrNull()
        assertTrue(baseChange is RouterException)
    }
}
