/*
 * Adds the details demo content to the secondary navigation holder when the module executes.
 */
package app.compose.demo

import app.base.BaseModule
import app.navigation.NavigationHolders

class LoadDetailsDemoAction : BaseModule() {
    override suspend fun execute() {
        NavigationHolders.secondaryHolder.add(singleton = LoadDetailsSingletons.loadDetailsContent)
    }
}
