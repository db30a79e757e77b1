/*
 * During module initialization, registers the Fenvelor lanes demo with DemoPortal. It files the
 * demo under the UI design and organisms test topics and passes the secondary navigation holder
 * and the Fenvelor01DemoIntent class. It also passes a content lambda that draws FenvelorLanes.
 */
package app.fenvelor.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.fenvelor.Fenvelor01DemoIntent

class FenvelorExamplesRegistration : BaseModule() {
        override suspend fun initialize() {
            DemoPortal.register(
                    "O_LaneBase_Fenvelor Examples",
                    arrayOf(
                        DemoPortalTopics.UIDesignTests,
                        DemoPortalTopics.OrganismsTests
                    ),
                    NavigationHolders.secondaryHolder,
                    Fenvelor01DemoIntent::class
                ) {
                    // Content is handed over as a lambda, so drawLanes is not called during
                    // initialize but only when the portal invokes the lambda.
                    FenvelorLanes.drawLanes()
                }
        }
    }
