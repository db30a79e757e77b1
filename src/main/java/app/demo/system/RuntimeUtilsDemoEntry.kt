/*
 * Registers the Runtime utils demo with the demo portal when the module initializes, under the
 * Android and system test topics, with RuntimeUtilsDemoIntent on the secondary navigation holder.
 */
package app.demo.system

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.system.RuntimeUtilsDemoIntent

class RuntimeUtilsDemoEntry : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "Runtime utils",
            arrayOf(DemoPortalTopics.AndroidTests, DemoPortalTopics.SystemTests),
            NavigationHolders.secondaryHolder,
            RuntimeUtilsDemoIntent::class,
            onItem = RuntimeUtilsDemoComposable.content)
    }
}
