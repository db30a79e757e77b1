package compose.router

import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateRegistry

/**
 * The state of the location a [Route] shows, provided to the route's content as its saveable state registry: what the
 * content remembers as saveable (a container's last focused element) is saved with the location as the router leaves
 * it ([Location.copy]) and restored as a return (BACK) shows the location again.
 */
object RouteLocation {
    infix fun provides(state: LocationState): ProvidedValue<SaveableStateRegistry?> = LocalSaveableStateRegistry provides state.registry
}

val routeLocation = RouteLocation
