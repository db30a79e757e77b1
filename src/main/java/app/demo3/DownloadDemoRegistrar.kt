/*
 * When the module starts, registers a demo named "Download" with no topics in DemoPortal, routed
 * through the secondary navigation holder and drawn by DownloadDemoContent.content.
 */
package app.demo3

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.download.DownloadDemoIntent

class DownloadDemoRegistrar : BaseModule() {
    override suspend fun onStart() {
        DemoPortal.register(
            name = "Download",
            topics = arrayOf(),
            routerState = NavigationHolders.secondaryHolder,
            typ = DownloadDemoIntent::class,
            onItem = DownloadDemoContent.content
        )
    }
}
