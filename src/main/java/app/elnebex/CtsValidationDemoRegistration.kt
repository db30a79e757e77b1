/*
 * Registers the validation demo with the demo portal when its suspend register step runs: one
 * entry, filed under the CTS tests topic, shown through the secondary navigation holder and
 * rendered by the validation demo content lambda.
 */
package app.elnebex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.cts.CtsValidationDemoIntent

internal class CtsValidationDemoRegistration : BaseModule() {


    override suspend fun register() {
        DemoPortal.register(
            name = "CTS Validation",
            topics = arrayOf(DemoPortalTopics.CtsTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = CtsValidationDemoIntent::class,
            onItem = CtsValidationDemoContent.content)
    }

}
