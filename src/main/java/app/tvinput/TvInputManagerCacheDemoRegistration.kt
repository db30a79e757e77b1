/*
 * Registers the TvInputManager Cache demo with DemoPortal when the module initialises. It is filed
 * under the AndroidTests and TvProviderAccessTest topics and opened through
 * TvInputManagerAccessDemoIntent2, with IntentItemSlot2 content.
 */
package app.tvinput

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent2

/**
 * Created by TvInputAccessDemoRegistry as the second of its three registrations.
 */
class TvInputManagerCacheDemoRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "TvInputManager Cache",
            arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.TvProviderAccessTest,
            ),
            NavigationHolders.secondaryHolder,
            TvInputManagerAccessDemoIntent2::class,
            onItem = IntentItemSlot2.content
        )
    }
}
