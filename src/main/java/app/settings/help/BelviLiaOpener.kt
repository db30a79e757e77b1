package app.settings.help

import app.base.BaseModule
import app.navigation.NavigationHolders
import de.meldalio.app.tv.pages.settings.belviLia.BelviLiaPageComposables

/**
 * Opens the help and contact page on the secondary navigation holder.
 */
class BelviLiaOpener : BaseModule() {
    override suspend fun initialize() {
        // Navigation happens during initialization, so the page opens as soon as this module
        // initializes.
        NavigationHolders.secondaryHolder.navigate(BelviLiaPageComposables.preview)
    }
}
