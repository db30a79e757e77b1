package app.function

import app.navigation.layer.shownTexts
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import badge.NotificationBadge
import compose.router.LocationRouteBinder
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import compose.router.routerHistoryLocal
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContextData
import de.meldalio.android.compose.intents.SearchIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomepageHeaderTest {
    /** Three notifications, not all seen; counts how often they were marked as seen. */
    private class Notifications : NotificationBadge {
        var seen = 0
        override val isAvailable = true
        override fun markAsSeen() { seen++ }
        override fun currentState() = NotificationBadge.BadgeState(3, allSeen = false)
        override fun observeState(): Observable<NotificationBadge.BadgeState> = Observable.just(currentState())
        override fun scheduleUpdate() {}
    }

    private lateinit var host: ComposeHostView

    /** The header's clock keeps ticking while its composition lives: dispose it for the next test. */
    @After
    fun close() = host.scene.close()

    /** Clicks land once the button's flash has run. */
    private fun waitUntil(host: ComposeHostView, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < until && !condition()) { host.shownTexts(); Thread.sleep(20) }
    }

    @Test
    fun theHeaderShowsTheNotificationCountAndItsButtonsOpenTheNotificationsAndTheSearch() {
        app.datetime.initialize(RuntimeEnvironment.getApplication()) // the clock's formatters, as DateFormatInitializer does
        val remote = RemoteKeys()
        val notifications = Notifications()
        var opened = 0
        val state = RouterState<MainRouterIntent>(HomePageIntent::class)
        lateinit var binder: LocationRouteBinder<*>
        state.registerRoute {
            binder = routerHistoryLocal.current!!
            Route(state, HomePageIntent::class) {
                Registry.instance.RenderHeader(
                    id = "header",
                    isVisible = mutableStateOf(true),
                    onNotificationsClick = { opened++ },
                    notifications = notifications,
                )
            }
        }
        state.registerRoute { Route(state, SearchIntent::class) {} }
        host = hostDefaultLayer(remote) { RouterHost<MainRouterIntent, MainRouterIntent>(state) }

        assertTrue(host.shownTexts().toString(), "3" in host.shownTexts())

        // The notification button comes first: OK opens the notifications and marks them as seen.
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        waitUntil(host) { opened > 0 }
        assertEquals(1, opened)
        assertEquals(1, notifications.seen)

        // The search button is next to it.
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        waitUntil(host) { binder.history.current().intent is SearchIntent }
        assertEquals(SearchIntent(SearchContextData.empty), binder.history.current().intent)
    }
}
