package app.home

import app.base.BaseModule
import app.navigation.NavigationHolders

class HomeNavigationAction : BaseModule() {
    override suspend fun execute() {
        // Registers the home route on the secondary holder (the main router state).
        NavigationHolders.secondaryHolder.registerRoute(HomeScreenComposables.previewContent)
    }
}
