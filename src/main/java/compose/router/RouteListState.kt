/*
 * Holds the route composable list in Compose state, so replacing the list triggers recomposition
 * of readers.
 */
package compose.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf

internal class RouteListState {
    val routeList = mutableStateOf(listOf<@Composable () -> Unit>())
}
