/*
 * Registers the grid preview routes with the secondary navigation holder when the module is
 * configured.
 */
package app.gridpage

import app.base.BaseModule
import app.base.ModuleParams
import app.navigation.NavigationHolders

class GridEntryHandler : BaseModule() {
    override suspend fun onConfig(params: ModuleParams) {
        NavigationHolders.secondaryHolder.registerRoute(GridRouteComposables.gridPreview)
    }
}
