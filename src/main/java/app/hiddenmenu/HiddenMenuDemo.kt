/*
 * Module startup that registers the hidden menu's route content with the secondary navigation
 * holder.
 */
package app.hiddenmenu

import app.base.BaseModule
import app.navigation.NavigationHolders

class HiddenMenuDemo : BaseModule() {
    override suspend fun initialize() {
        NavigationHolders.secondaryHolder.registerRoute(HiddenMenuRouteHolder.menuContent)
    }
}
