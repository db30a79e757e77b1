/*
 * On initialize, this module registers the intent demo in the demo portal under the Android tests
 * topic, routed by IntentDemoIntent on the secondary holder.
 */
package app.intentdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.intents.IntentDemoIntent

class IntentDemoPortal : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Intent Tests",
            topics = arrayOf(DemoPortalTopics.AndroidTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = IntentDemoIntent::class,
            onItem = IntentDemoComposables.registerItemContent
        )
    }
}
