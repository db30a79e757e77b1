/*
 * Registers the header demo page with the demo portal under two topics, so navigation to
 * Header01DemoIntent on the secondary holder draws the shared header page content.
 */
package app.header.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.header.Header01DemoIntent

class HeaderDemoPortalEntry : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            onItem = HeaderPageComposables.content,
            typ = Header01DemoIntent::class,
            routerState = NavigationHolders.secondaryHolder,
            name = "O_Header Examples",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.OrganismsTests)
        )
    }
}
