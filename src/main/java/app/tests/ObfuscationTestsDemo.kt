/*
 * Registers one demo page with the demo portal during module initialization, listed under the
 * Android tests topic.
 */
package app.tests

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.obfuscation.ObfuscationComposables
import de.meldalio.app.dev.android.obfuscation.ObfuscationDemoIntent

class ObfuscationTestsDemo : BaseModule() {

    override suspend fun initialize() {

        // The page is routed through the secondary navigation holder; typ passes the demo intent
        // class, and onItem passes the composable that draws the page content.
        DemoPortal.register(
            name = "Obfuscation Tests",
            topics = arrayOf(DemoPortalTopics.AndroidTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = ObfuscationDemoIntent::class,
            onItem = ObfuscationComposables.demoPageContent
        )
    }
}
