/*
 * Registers the wizard page route content with the secondary navigation holder during module
 * configuration.
 */
package app.ftu

import app.base.BaseModule
import app.base.ModuleParams
import app.navigation.NavigationHolders

class FtuPageRouteHandler : BaseModule() {
    override suspend fun onConfig(params: ModuleParams) {
        NavigationHolders.secondaryHolder.registerRoute(FtuComposables.pageContent)
    }
}
