/*
 * Composable that draws nothing and only hooks the guest-mode event stream of its model into
 * composition through subscriptionEffect.
 */
package app.guestmode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.compose.runtime.subscriptionEffect
import app.navigation.layer.LocalRootComponent

@Composable
fun GuestModeScreen() {
    val rootComponent = LocalRootComponent.current
    val context = LocalContext.current

    // remember keeps one model, and with it the event counters, across recompositions.
    val componentModel = remember {
        GuestModeComponentModel()
    }

    subscriptionEffect(Unit) {
        componentModel.observeGuestMode(rootComponent, context)
    }
}
