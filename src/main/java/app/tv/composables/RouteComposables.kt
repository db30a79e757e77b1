/*
 * Puts the recording list on the secondary router: recordingListLambda declares a Route on
 * secondaryHolder typed by RecordingMenuIntent, runs the guest-mode check when the route is
 * entered, and then shows routeLambda.
 */
package app.tv.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.channel2.checkGuestModeOnEnter
import app.navigation.NavigationHolders.secondaryHolder
import compose.router.RouteScope
import compose.router.Route
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent

object RouteComposables {

    /**
     * Runs with the RouteScope as receiver and hands that scope to
     * RecordingListMenuComponent.content.
     */
    val routeLambda: @Composable RouteScope<MainRouterIntent, RecordingMenuIntent>.() -> Unit = {
        RecordingListMenuComponent.content(this)
    }

    /**
     * Reads LocalContext during composition so the onEnter callback can pass it to
     * checkGuestModeOnEnter.
     */
    val recordingListLambda: @Composable () -> Unit = {
        val context = LocalContext.current
        Route(
            routerState = secondaryHolder, typ = RecordingMenuIntent::class,
            // Entering the route applies the guest-mode filtering of the recording list
            onEnter = { routeScope ->
                checkGuestModeOnEnter(routeScope, context, checkLiveTV = true, RecordingListModule.moduleInstance)
            },
            content = routeLambda
        )
    }
}
