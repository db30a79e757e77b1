/*
 * Registers the Playstore demo with the demo portal when the module starts.
 */
package demo.deeplink

import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.PlaystoreDemoIntent
import app.base.BaseModule
import app.navigation.NavigationHolders
import app.demo4.DemoPortal

class PlaystoreDemoProvider : BaseModule() {
    override suspend fun initialize() {
        // Listed under the Android and deeplink test topics in the secondary holder, and bound to
        // the Playstore intent class.
        DemoPortal.register(
            "Playstore Demo",
            arrayOf(DemoPortalTopics.AndroidTests, DemoPortalTopics.AppDeeplinkTests),
            NavigationHolders.secondaryHolder,
            PlaystoreDemoIntent::class,
            onItem = PlaystoreDemoContent.playstoreItem)
    }
}
