/*
 * Registers the parameterless edit-mode content with the secondary navigation holder when the
 * module initializes.
 */
package fenvelor.editmode

import app.base.BaseModule
import app.navigation.NavigationHolders

class FenvelorEditModePortalEntry : BaseModule() {

    override suspend fun initialize() {
        NavigationHolders.secondaryHolder.registerRoute(
            FenvelorEditComposables.fenvelorContent
        )
    }
}
