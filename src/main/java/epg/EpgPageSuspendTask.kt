/*
 * Registers the EPG list composable as a route on the secondary navigation holder.
 */
package epg

import app.base.BaseModule
import app.navigation.NavigationHolders

class EpgPageSuspendTask : BaseModule() {
    override suspend fun execute() {
        val consumer = NavigationHolders.secondaryHolder
        consumer.registerRoute(EpgComposables.listContent)
    }
}
