package app.betatest.ui

import Gc.g_2
import Gc.j_2
import Jc.k_2
import ad.b_2
import amazonlogin.AmazonLoginScreen
import amazonlogin.LoginPreviews
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.base.BaseModule
import app.main.content.FeatureFlags
import de.meldalio.app.tv.services.InstrumentationService
import app.compose.runtime.LifecycleEventEffect
import effects.rememberSignalFlow
import effects.screenStateEffect
import java.util.concurrent.TimeUnit
import layer.LocalRootComponent
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.NavigationHolders
import pin.cache.ParentalControlCache
import router.routerHistoryLocal

class AppViewModel : BaseModule(
    PreloadModule()
) {
    /**
     * One instance is shared by InstrumentationService and showBetaTest, so both work on the same
     * state.
     */
    private val state = SystemMonitoringParameter()

    // For each owner that starts, follows its events and clears unblocks on ON_STOP
    private object LifecycleEventSource
        :
            k_2<g_2<Pair<LifecycleOwner, Lifecycle.Event>>,
                    j_2<Pair<LifecycleOwner, Lifecycle.Event>>> {
        override fun apply(
            source: g_2<Pair<LifecycleOwner, Lifecycle.Event>>
        ): j_2<Pair<LifecycleOwner, Lifecycle.Event>> {

            return source
                .b0 { (_, v) -> v == Lifecycle.Event.ON_START }
                .o0 { (o, _) -> o }
                .M()
                .c1 { owner ->
                    source
                        .b0 { (oo, _) -> oo == owner }
                        .C(60L, TimeUnit.SECONDS)
                        .b0 { (_, v) -> v == Lifecycle.Event.ON_STOP }
                        .W {
                            ParentalControlCache
                            .clearUnblocks()
                        }
                }
        }
    }


    /**
     * LifecycleEventSource is wired in when this property is initialized, before initialize() can
     * push any pair.
     */
    private val events
            : b_2<Pair<LifecycleOwner, Lifecycle.Event>> = b_2.s1<Pair<LifecycleOwner, Lifecycle.Event>>().also {
        it.E0(LifecycleEventSource).X0()
    }

    override suspend fun initialize() {
        NavigationHolders.mainRouterRoute.addContent {
            // Every lifecycle event is forwarded with its owner, so events from different owners
            // stay apart.
            LifecycleEventEffect { owner, event ->
                events.q(owner to event)
            }

            screenStateEffect {
                // Screen-off clears unblocks at once, apart from the lifecycle path.
                if (it.isScreenOn.not()) {
                    ParentalControlCache
                        .clearUnblocks()
                }
            }
        }

        NavigationHolders.primaryHolder.addContent {
            val flow = rememberSignalFlow()

            val context = LocalContext.current
            // With no route, null props are passed to the service.
            val mainRoute = routerHistoryLocal.current
            val rootComponent = LocalRootComponent.current

            // Keyed on Unit, so the service is built and started once when this content enters
            // composition, not again on recomposition.
            DisposableEffect(Unit) {
                val service = InstrumentationService(
                    flow,
                    context,
                    rootComponent,
                    mainRoute?.props,
                    state
                )
                service.start()
                // DisposableEffect requires an onDispose result, so an empty one is returned.
                onDispose { }
            }


        }

        NavigationHolders.primaryHolder.addContent {
            EventClock()
        }

        NavigationHolders.primaryHolder.addContent {
            showBetaTest(state)
        }

        // The flag is read once here, so changing it later has no effect on this content.
        if (FeatureFlags.enableAmazonLoginAndIAP) {
            NavigationHolders.primaryHolder.addContent {
                AmazonLoginScreen.run {
                    content()
                    LoginPreviews.Preview()
                }
            }
        }
    }
}
