package app.tv.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.channel2.checkGuestModeOnEnter
import app.navigation.secondaryHolder
import compose.router.RouteScope
import compose.router.renderRoute
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent

object RouteComposables {

    /**
     * Rendering is handed to RecordingListMenuComponent with this route scope.
     */
    val routeLambda: @Composable RouteScope<MainRouterIntent, RecordingMenuIntent>.() -> Unit = {
        RecordingListMenuComponent.render(this)
    }

    /**
     * LocalContext is read in the composable body and captured, so onEnter uses the context
     * current at composition.
     */
    val recordingListLambda: @Composable () -> Unit = {
        val context = LocalContext.current
        secondaryHolder.renderRoute(
            RecordingMenuIntent::class,
            // Entering the route applies the guest-mode filtering of the recording list
            onEnter = { routeScope ->
                routeScope.checkGuestModeOnEnter(context, filterEntriesInGuestMode = true, RecordingListModule.get())
            },
            composable = routeLambda
        )
    }
}
