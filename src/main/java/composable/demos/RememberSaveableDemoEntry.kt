/*
 * Registers the RememberSaveable demo with DemoPortal under two composable-test topics and the
 * secondary navigation holder, with its intent class and RememberSaveableDemoHolder.demoContent as
 * item content. initialize is suspend, so it can only be called from a coroutine.
 */
package composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.basics.RememberSaveableDemoIntent

class RememberSaveableDemoEntry : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Composable \"RememberSaveable\"",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.BasicComposableTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = RememberSaveableDemoIntent::class,
            onItem = RememberSaveableDemoHolder.demoContent
        )
    }
}
