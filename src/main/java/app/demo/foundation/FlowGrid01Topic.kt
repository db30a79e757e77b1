/*
 * When setup runs, registers the FlowGrid demo with DemoPortal under the FoundationTests topic,
 * tying FlowGrid01DemoIntent and secondaryHolder to it.
 */
package app.demo.foundation

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.foundation.FlowGrid01DemoIntent
import app.navigation.NavigationHolders.secondaryHolder
import app.demo4.DemoPortal

class FlowGrid01Topic : BaseModule() {
    override suspend fun setup() {

        // onItem passes its receiver route scope into render, which reads the location id from it.
        DemoPortal.register(
            name = "FlowGrid Tests 01",
            topics = arrayOf(DemoPortalTopics.FoundationTests),
            routerState = secondaryHolder,
            typ = FlowGrid01DemoIntent::class,
            onItem = { FlowGrid01Screen.FlowGrid01Content.render(this) }
        )


    }
}
