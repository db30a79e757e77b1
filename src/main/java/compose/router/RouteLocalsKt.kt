package compose.router

import androidx.compose.runtime.compositionLocalOf

/**
 * The state of the location a [Route] shows; null outside a route.
 */
val routeLocation = compositionLocalOf<LocationState?> { null }
