package demo.deeplink

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.RtlTvNowDemoIntent

/**
 * Registers the RTL TvNOW demo with DemoPortal under the Android and deeplink test topics, keyed
 * by RtlTvNowDemoIntent, routed through the secondary holder, rendered by
 * RtlTvNowDemoContent.rtlTvNowItem.
 */
class RtlTvNowDemoItem : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "RTL TvNOW",
            topics = arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.AppDeeplinkTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = RtlTvNowDemoIntent::class,
            onItem = RtlTvNowDemoContent.rtlTvNowItem
        )
    }
}
