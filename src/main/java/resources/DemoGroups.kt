package resources

import app.navigation.DrawableIds
import app.navigation.NavigationHolders

/** The router state the demos' pages open on: the demo portal's secondary holder. */
fun defaultDemoGroup() = NavigationHolders.secondaryHolder

/** The drawables the CatalogWithLanes demo's tiles show. */
object Drawables {
    val home: Int get() = DrawableIds.home
}
