/*
 * Registers both search route lambdas with the secondary navigation holder during the module's
 * suspend initialization, so their intents can be routed.
 */
package search

import app.base.BaseModule
import app.navigation.NavigationHolders

class SearchModuleInitializer : BaseModule() {
    override suspend fun initialize() {
        NavigationHolders.secondaryHolder.registerRoute(SearchComposables.searchBarContent)
        NavigationHolders.secondaryHolder.registerRoute(SearchComposables.search05VoiceContent)
    }
}
