/*
 * Registers the Android checks demo with the demo portal during module initialization, under the
 * Android and system test topics, using the secondary navigation holder and
 * TvSupportDemoComposable.content as the item renderer.
 */
package app.demo.system

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.system.AndroidTvSupportCheckDemoIntent
import app.navigation.NavigationHolders
import app.demo4.DemoPortal

class TvSupportCheckRegistrar : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "Android Checks",
            arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.SystemTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = AndroidTvSupportCheckDemoIntent::class,
            onItem = TvSupportDemoComposable.content
        )
    }
}
