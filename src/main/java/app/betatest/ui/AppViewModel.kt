/*
 * Registers composable hooks on the main router route and the primary navigation holder when
 * initialize runs. Lifecycle events from the route go into a subject. Its pipeline clears
 * parental-control unblocks once a started owner has stayed stopped for 60 seconds, and turning
 * the screen off clears them at once. Providers on the primary holder start an
 * InstrumentationService, observe a black screen, show the beta test and, behind a feature flag,
 * the Amazon login screen. One SystemMonitoringParameter is shared by the service and the beta
 * test view.
 */
package app.betatest.ui

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.PublishSubject
import amazonlogin.AmazonLoginScreen
import amazonlogin.Previews2 as LoginPreviews
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.base.BaseModule
import app.main.content.FeatureFlags
import de.meldalio.app.tv.services.InstrumentationService
import app.compose.runtime.ObserveLifecycleEvent as LifecycleEventEffect
import app.compose.runtime.signalFlow as rememberSignalFlow
import app.compose.runtime.screenStateEffect
import java.util.concurrent.TimeUnit
import app.navigation.layer.LocalRootComponent
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.NavigationHolders
import pin.cache.ParentalControlCache
import compose.router.routerHistoryLocal

class AppViewModel : BaseModule(
    PreloadModule()
) {
    /**
     * A single instance is handed to both InstrumentationService and showBetaTest, so the two
     * share this state.
     */
    private val state = SystemMonitoringParameter()

    // For each owner that starts, follows its events and clears unblocks on ON_STOP
    private object LifecycleEventSource
        :
            Function<Observable<Pair<LifecycleOwner, Lifecycle.Event>>,
                    ObservableSource<Pair<LifecycleOwner, Lifecycle.Event>>> {
        // Example: owner A sends ON_STOP and nothing else for 60 s, so debounce releases ON_STOP
        // and unblocks reset; if A sends ON_START 30 s after stopping, ON_START becomes the
        // debounced item and is filtered out, so nothing resets.
        override fun apply(
            source: Observable<Pair<LifecycleOwner, Lifecycle.Event>>
        ): ObservableSource<Pair<LifecycleOwner, Lifecycle.Event>> {

            return source
                .filter { (_, v) -> v == Lifecycle.Event.ON_START }
                .map { (o, _) -> o }
                .distinctUntilChanged()
                .switchMap { owner ->
                    source
                        .filter { (oo, _) -> oo == owner }
                        .debounce(60L, TimeUnit.SECONDS)
                        .filter { (_, v) -> v == Lifecycle.Event.ON_STOP }
                        .doOnNext {
                            ParentalControlCache
                            .resetAllParentalUnblocks()
                        }
                }
        }
    }


    private val events
            : PublishSubject<Pair<LifecycleOwner, Lifecycle.Event>> = PublishSubject.create<Pair<LifecycleOwner, Lifecycle.Event>>().also {
        // The subscription is made at construction, before initialize pushes events, because a
        // PublishSubject only delivers to current subscribers.
        it.publish(LifecycleEventSource).subscribe()
    }

    override suspend fun initialize() {
        NavigationHolders.mainRouterRoute.registerRoute {
            LifecycleEventEffect { owner, event ->
                events.onNext(owner to event)
            }

            // Unlike the lifecycle path, screen-off resets unblocks with no delay.
            screenStateEffect {
                if (it.isScreenOn.not()) {
                    ParentalControlCache
                        .resetAllParentalUnblocks()
                }
            }
        }

        NavigationHolders.primaryHolder.registerProvider {
            val flow = rememberSignalFlow()

            val context = LocalContext.current
            // With no route, no router history is passed to the service.
            val mainRoute = routerHistoryLocal.current
            val rootComponent = LocalRootComponent.current

            // The Unit key runs this once per entry into composition, and onDispose does not stop
            // the service.
            DisposableEffect(Unit) {
                val service = InstrumentationService(
                    flow,
                    context,
                    rootComponent,
                    mainRoute?.history,
                    state
                )
                service.start()
                onDispose { }
            }
            null
        }

        NavigationHolders.primaryHolder.registerProvider {
            ObserveBlackScreen()
            null
        }

        NavigationHolders.primaryHolder.registerProvider {
            showBetaTest(state)
            null
        }

        // The flag is read once, so the provider is registered only if it is set when initialize
        // runs.
        if (FeatureFlags.enableAmazonLoginAndIAP) {
            NavigationHolders.primaryHolder.registerProvider {
                AmazonLoginScreen.run {
                    Content()
                    LoginPreviews.Preview()
                }
                null
            }
        }
    }
}
