/*
 * Registers the secure input fields demo with DemoPortal during module initialisation.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.SecureInputFieldsGeneralDemoIntent

class SecureInputFieldsGeneralDemoPortal : BaseModule() {

    override suspend fun initialize() {
        val category = DemoPortalTopics.UIDesignTests
        // The demo is listed under both the UI design and input test topics and opens through the
        // secondary navigation holder. It shows the content of the shared entry instance.
        DemoPortal.register(name = "Sec.Input F.General", arrayOf(category, DemoPortalTopics.InputTests), NavigationHolders.secondaryHolder, SecureInputFieldsGeneralDemoIntent::class, SecureInputFieldsGeneralDemoEntry.instance.content)
    }
}
