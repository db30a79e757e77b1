/*
 * Registers the combined detail-page routes on the main router holder when this module
 * initializes.
 */
package app.detail.ltv

import app.base.BaseModule
import app.navigation.NavigationHolders.mainRouterRoute as primaryHolder

class CastDetailPreviewAction : BaseModule() {
    override suspend fun initialize() {
        primaryHolder.registerRoute(CastDetailRouteComposables.previewContent)
    }
}
