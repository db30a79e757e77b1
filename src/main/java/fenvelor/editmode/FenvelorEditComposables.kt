/*
 * Defines the edit-mode route on the secondary holder and its content, with entry guarded by login
 * state. The route's onEnter suspends until the first login value arrives. When the user is logged
 * in, entry goes ahead; otherwise version info is reported and entry ends with a cancellation.
 */
package fenvelor.editmode

import io.reactivex.rxjava3.core.Observable
import androidx.compose.runtime.Composable
import app.login3.ApplicationClientSam
import meta.info.cache.MetaInfoVersion
import app.navigation.NavigationHolders
import app.rx.extensions.awaitFirst
import compose.router.Route
import compose.router.RouteEnterContext
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.FenvelorEditModeIntent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendVersionInfo
import java.util.concurrent.CancellationException

object FenvelorEditComposables {
    val routeContent: @Composable RouteScope<MainRouterIntent, FenvelorEditModeIntent>.() -> Unit = {
        EditModePage.Content(this)
    }

    /**
     * This is a parameterless lambda, so FenvelorEditModePortalEntry can add it to the
     * secondary holder.
     */
    val fenvelorContent: @Composable () -> Unit = {
        FenvelorEditComposables.renderFenvelorEditor()
    }

    @Composable
    fun renderFenvelorEditor() {
        // switchMap maps each login emission to a new inner stream, but awaitFirst takes only the
        // first item or error, so the first login value decides. For example, a first value of
        // false sends version info once and ends in the cancellation error.
        Route(
            routerState = NavigationHolders.secondaryHolder,
            typ = FenvelorEditModeIntent::class,
            onEnter = { _: RouteEnterContext<MainRouterIntent, FenvelorEditModeIntent> ->
                // Entering is cancelled unless navigation is currently possible
                ApplicationClientSam.loggedInState()
                    .switchMap { isLoggedIn ->
                        if (isLoggedIn) {
                            Observable.just("navigation possible")
                        } else {
                            SystemMonitoringEvents.sendVersionInfo(MetaInfoVersion.current())
                            // java.util.concurrent.CancellationException is the type that Kotlin
                            // coroutines treat as cancellation rather than as a failure.
                            Observable.error(CancellationException("no navigation possible"))
                        }
                    }
                    .awaitFirst()
            },
            content = FenvelorEditComposables.routeContent
        )
    }
}
