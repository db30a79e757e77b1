/*
 * Registers the recording list demo with the demo portal when the module initializes. It lists the
 * page as RecordingSubPage under two topics, routes it through the secondary navigation holder,
 * ties it to the RecordingList01DemoIntent type, and renders it with the holder's content lambda.
 */
package recording.demo

import app.base.BaseModule
import app.demo4.DemoPortal.DemoPortalRegistry
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.recordingList.RecordingList01DemoIntent

class RecordingListDemoRegistration: BaseModule() {
    override suspend fun initialize() {
        DemoPortalRegistry.register(
            name = "RecordingSubPage",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.TemplatesTest,
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = RecordingList01DemoIntent::class,
            onItem = RecordingListDemoHolder.content
        )
    }
}
