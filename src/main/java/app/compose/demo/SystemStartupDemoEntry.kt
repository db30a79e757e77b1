/*
 * Registers the system startup demo with the demo portal on module initialization, under the
 * backend tests topic, bound to the secondary holder and SystemStartupDemoIntent.
 */
package app.compose.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.backend.SystemStartupDemoIntent

class SystemStartupDemoEntry : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "System Startup Pages",
            arrayOf(DemoPortalTopics.BackendTests),
            secondaryHolder,
            SystemStartupDemoIntent::class,
            onItem = SystemStartupSingletons.systemStartupItem
        )
    }
}
