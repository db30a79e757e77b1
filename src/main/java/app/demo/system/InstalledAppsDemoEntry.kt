/*
 * Registers the installed-apps demo with the demo portal when the module initializes, under the
 * Android and system test topics, on the secondary navigation holder, with
 * ShowInstalledAppsDemoIntent as its intent class.
 */
package app.demo.system

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.system.ShowInstalledAppsDemoIntent

class InstalledAppsDemoEntry : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "All installed Apps",
            arrayOf(DemoPortalTopics.AndroidTests, DemoPortalTopics.SystemTests),
            NavigationHolders.secondaryHolder,
            ShowInstalledAppsDemoIntent::class,
            onItem = ShowInstalledAppsDemoComposable.showInstalledAppsDemo)
    }
}
