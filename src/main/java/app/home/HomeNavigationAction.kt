package app.home

import app.base.BaseModule
import app.navigation.NavigationHolders

class HomeNavigationAction : BaseModule() {
    override suspend fun execute() {
        // Each run replaces the secondary holder's content with the home preview route.
        NavigationHolders.secondaryHolder.setContent(HomeScreenComposables.previewContent)
    }
}
