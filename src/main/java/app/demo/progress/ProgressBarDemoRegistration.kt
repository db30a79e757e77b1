/*
 * Registers the progress bar demo with the demo portal when the module initializes. It files the
 * demo under the UI design and progress bar topics, opens it on the secondary navigation holder
 * and draws it with the shared progress bar composable.
 */
package app.demo.progress

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.progress.ProgressBarDemoIntent

class ProgressBarDemoRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "ProgressBar Examples",
            arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.ProgressBarTests
            ),
            NavigationHolders.secondaryHolder,
            ProgressBarDemoIntent::class,
            onItem = ProgressDemoComposables.progressBarContent
        )
    }
}
