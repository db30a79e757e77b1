/*
 * Registers the program-info demo with DemoPortal under both the UIDesignTests and MoleculesTest
 * topics, for ProgramInfo01DemoIntent, through NavigationHolders.mainRouter, showing the shared
 * contents instance's route content.
 */
package demo.programinfo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.programinfo.ProgramInfo01DemoIntent

class ProgramInfoDemoEntry : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "M_ProgramInfo",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest),
            routerState = NavigationHolders.mainRouter,
            typ = ProgramInfo01DemoIntent::class,
            onItem = ProgramInfoDemoContents.instance.content
        )
    }
}
