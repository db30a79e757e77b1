/*
 * Registers the SVG render demo with the demo portal under two topics. Its intent type is bound to
 * the secondary navigation holder and to the shared item content.
 */
package app.demo2

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.svg.SVGRenderDemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders

class SvgRenderDemo : BaseModule() {
    /**
     * The registration is made when this suspend hook is called.
     */
    override suspend fun registerDemos() {
        DemoPortal.DemoPortalRegistry.register(
            name = "SVG Render Demo",
            topics = arrayOf(
                DemoPortalTopics.ComposableTests,
                DemoPortalTopics.SVGTests,
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = SVGRenderDemoIntent::class,
            onItem = ComposableDemos.itemContent
        )
    }
}
