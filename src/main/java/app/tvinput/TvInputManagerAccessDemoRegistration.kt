/*
 * Registers the TvInputManager demo with DemoPortal when the module initialises. It is filed under
 * the AndroidTests and TvProviderAccessTest topics and opened through
 * TvInputManagerAccessDemoIntent1, with IntentItemSlot1 content.
 */
package app.tvinput

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent1

/**
 * Created by TvInputAccessDemoRegistry as the first of its three registrations.
 */
class TvInputManagerAccessDemoRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "TvInputManager",
            arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.TvProviderAccessTest,
            ),
            NavigationHolders.secondaryHolder,
            TvInputManagerAccessDemoIntent1::class,
            onItem = IntentItemSlot1.content
        )
    }
}
