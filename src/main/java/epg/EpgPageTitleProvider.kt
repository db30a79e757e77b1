package epg

import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import compose.router.LocationValue
import compose.router.RouteScope
import kotlin.jvm.functions.Function0

/**
 * Provides the page title for the EPG page from the category of the route's current intent.
 */
internal class EpgPageTitleProvider(
    private val route: RouteScope<MainRouterIntent, EpgPageIntent>
) : Function0<LocationValue<String>> {
    /**
     * Reads the location on each call, so the title follows the route's intent at call time, not
     * at construction.
     */
    override fun invoke(): LocationValue<String> {
        return LocationValue(route.location.intent.category)
    }
}
