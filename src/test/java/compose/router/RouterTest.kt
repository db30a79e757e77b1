package compose.router

import android.app.Activity
import android.os.Parcel
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.router.LocationCheckPhase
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
    class Page(name: String) : TestIntent(name)

    /** Hosts a router in an activity; its one route shows the top location and accepts [accepted] intents. */
    private class Host(accepted: (BaseIntent) -> Boolean = { true }) {
        val shown = mutableListOf<String>()
        lateinit var binder: LocationRouteBinder<BaseIntent>
        private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        private val state = RouterState<BaseIntent>(Home::class)

        init {
            state.registerRoute {
                @Suppress("UNCHECKED_CAST")
                val b = routerHistoryLocal.current as LocationRouteBinder<BaseIntent>
                if (!::binder.isInitialized) {
                    binder = b
                    b.createCheck(object : LocationChecker<BaseIntent> {
                        override suspend fun check(location: Location<BaseIntent>, phase: LocationCheckPhase, options: CheckIntentOptions, data: CheckIntentData) {
                            if (phase == LocationCheckPhase.Enter && accepted(location.intent)) data.count++
                        }
                    })
                }
                shown += b.history.current().intent.toString()
            }
        }

        fun open() = apply {
            activity.setContent { RouterHost<BaseIntent, BaseIntent>(state) }
            render()
        }

        fun render() = ComposeHostView.of(activity)!!.renderPng()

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
        assertEquals("a", host.binder.history.current().intent.toString())
        // an unknown marker leaves the stack as it is
        assertFalse(host.start(null, BaseIntentType.Exit, exitMarker = "other"))

        assertTrue(host.start(Page("d"), BaseIntentType.Replace))
        assertTrue(host.start(null, BaseIntentType.Backward))
        assertEquals("home", host.shown.last())
    }

    @Test
    fun anIntentNoRouteAcceptsOrThatChangesTheBaseIsRefused() {
        val host = Host(accepted = { it !is Page || it.name != "nowhere" }).open()
        val noRoute = runCatching { host.start(Page("nowhere")) }.exceptionOrNull()
        assertTrue(noRoute is RouterException)
        assertEquals("home", host.binder.history.current().intent.toString())

        val baseChange = runCatching { host.start(Page("x"), BaseIntentType.Exit) }.exceptionOrNull()
        assertTrue(baseChange is RouterException)
    }
}
