/*
 * Registers the continue-watching demo with DemoPortal when the module initialises. The entry is
 * filed under the AndroidTests and TvProviderAccessTest topics and is opened through
 * TvInputManagerAccessDemoIntent3, with IntentItemSlot3 content.
 */
package app.tvinput

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent3

/**
 * TvInputAccessDemoRegistry creates this together with the other two TvInput demo registrations.
 */
class ContinueWatchingAtvDemoRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "Cont.Watching ATV",
            arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.TvProviderAccessTest,
            ),
            NavigationHolders.secondaryHolder,
            TvInputManagerAccessDemoIntent3::class,
            onItem = IntentItemSlot3.content
        )
    }
}
