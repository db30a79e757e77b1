/*
 * Registers the cursor blink demo with DemoPortal when the workspace initialises, listing it under
 * the composable and animation test topics. It routes through the secondary navigation holder and
 * renders CursorBlinkDemoSingletons.cursorBlinkItem.
 */
package app.demo.animation

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.animation.CursorBlinkAnimationDemoIntent

class CursorBlinkAnimationDemoPage : BaseModule() {
    override suspend fun workspaceInit() {
        DemoPortal.register(
            name = "CursorBlink Animation",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.AnimationTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = CursorBlinkAnimationDemoIntent::class,
            onItem = CursorBlinkDemoSingletons.cursorBlinkItem)
    }
}
