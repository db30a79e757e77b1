package de.meldalio.app.tv.services

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import app.adb.AdbPayloadMessage
import app.adb.toJson
import app.base.BaseModule
import app.compose.runtime.IntentData
import de.meldalio.android.compose.runtime.IntentDataType
import app.compose.runtime.IntentEvents
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.RootContent
import compose.router.LocationRouteBinder
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import compose.router.routerHistoryLocal
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.net.messaging.messages.IntentHome
import de.meldalio.module.BaseModulePhase
import io.reactivex.rxjava3.subjects.PublishSubject
import messages.IntentMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InstrumentationServiceTest {
    /** The module phase is process-wide: the service is made once the modules run, as in the app. */
    private fun phase(p: BaseModulePhase) = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, p)

    @After
    fun resetPhase() = phase(BaseModulePhase.Unspecified)

    @Test
    fun launchIntentMessageOpensItsPageOnTheMainRouterUntilDisposed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val state = RouterState<MainRouterIntent>(HomePageIntent::class)
        val dispose = PublishSubject.create<Unit>()
        lateinit var binder: LocationRouteBinder<*>
        lateinit var root: FocusRegistry
        state.registerRoute {
            binder = routerHistoryLocal.current!!
            Route(state, HomePageIntent::class) {}
        }
        activity.setContent {
            LayerScope.RootContent {
                root = LocalRootComponent.current
                RouterHost<MainRouterIntent, MainRouterIntent>(state)
            }
        }
        val render = { ShadowLooper.idleMainLooper(); ComposeHostView.of(activity)!!.renderPng() }
        render()
        phase(BaseModulePhase.Run)
        InstrumentationService(dispose, activity, root, binder.history, SystemMonitoringParameter()).start()

        fun launch(menuId: String?) = IntentEvents.publish(IntentData(IntentDataType.NewIntent, Intent.ACTION_MAIN,
            Intent().apply { menuId?.let { putExtra("message", AdbPayloadMessage(IntentMessage(intent = IntentHome(menuId = it))).toJson()) } }))

        launch("kids")
        // the router takes the intent on another thread: render until it is current (up to 5 s)
        val until = System.currentTimeMillis() + 5000
        while (binder.history.current().intent != HomePageIntent("kids") && System.currentTimeMillis() < until) render()
        assertEquals(HomePageIntent("kids"), binder.history.current().intent)

        launch(null) // no message: no page
        render()
        assertEquals(HomePageIntent("kids"), binder.history.current().intent)

        dispose.onNext(Unit)
        launch("films")
        render()
        assertEquals(HomePageIntent("kids"), binder.history.current().intent)
    }
}
