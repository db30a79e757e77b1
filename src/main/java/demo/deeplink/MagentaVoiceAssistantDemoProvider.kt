/*
 * Registers the Magenta Voice demo with the demo portal when the module starts.
 */
package demo.deeplink

import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.MagentaVoiceAssistantDemoIntent
import app.base.BaseModule
import app.navigation.NavigationHolders
import app.demo4.DemoPortal

class MagentaVoiceAssistantDemoProvider : BaseModule() {
    override suspend fun initialize() {
        // Listed under the Android and deeplink test topics, shown in the secondary holder, and
        // bound to the Magenta Voice intent class.
        DemoPortal.register(
            "Magenta Voice",
            arrayOf(DemoPortalTopics.AndroidTests, DemoPortalTopics.AppDeeplinkTests),
            NavigationHolders.secondaryHolder,
            MagentaVoiceAssistantDemoIntent::class,
            onItem = MagentaVoiceAssistantDemoContent.magentaDemoItemLambda)
    }
}
